/*
 * Declares a FragmentActivity with no members of its own, so all behaviour is inherited.
 */
package com.galvedex.mycallertunes;

import androidx.fragment.app.FragmentActivity;

public class InviteFriendsActivity extends FragmentActivity {
}
