package com.galvedex.mycallertunes;

import androidx.fragment.app.e_2;

/**
 * Declares no members of its own beyond those it inherits.
 */
public class InviteFriendsActivity extends e_2 {
}
