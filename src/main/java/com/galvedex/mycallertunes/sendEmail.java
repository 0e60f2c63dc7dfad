package com.galvedex.mycallertunes;

import java.util.Properties;

import l2.h_2;
import l2.p_2;
import l2.r_2;

import n2.b_2;
import n2.g_2;

public class sendEmail {
		private String USER_NAME ="<USER_NAME>";
		private String PASSWORD="<PASSWORD>";

		

		private void sendFromGMail(String from, String pass, String[] to,
				String subject, String body) 
		{
			
			try {

				// Decodes only "%20", for example "Hi%20there" becomes "Hi there".
				body=body.replace("%20"," ");
				// These are the JVM-wide system properties, so the keys set below stay for the
				// whole process.
				Properties props = System.getProperties();
				props.put("mail.smtp.starttls.enable", "true");
				
				props.put("mail.smtp.host", "smtp.gmail.com");
				props.put("mail.smtp.user", from);
				props.put("mail.smtp.password", pass);
				// Port 587 is used together with the STARTTLS setting above.
				props.put("mail.smtp.port", "587");
				props.put("mail.smtp.auth", "true");

				p_2 session = p_2.f(props, null);
				g_2 message = new g_2(session);
				message.o(new b_2(from));
				// An empty recipient array adds no recipients. Any failure is swallowed, so
				// callers get no result.
				b_2[] toAddress = new b_2[to.length];

				// To get the array of addresses
				for (int i = 0; i < to.length; i++) 
				{ 
					toAddress[i] = new b_2(to[i]);
				}

				
				for (int i = 0; i < toAddress.length; i++) 
				{ 
					message.b(h_2.a_2.d, toAddress[i]);
				}

				message.q(subject);
				message.l(body, "text/html");
				r_2 transport = session.n("smtp");
				transport.c("smtp.gmail.com", from, pass);
				transport.l(message, message.d());
				transport.a();
			} catch (Exception ae) 
			{
			}
		}

		public void sendMailNotigications(String[] EmailId, String subject, String msg) 
        {
			sendFromGMail(USER_NAME,PASSWORD,EmailId,subject,msg);	
		}
	}
