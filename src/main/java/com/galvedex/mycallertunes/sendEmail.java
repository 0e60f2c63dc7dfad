/*
 * Sends an HTML email to a list of recipients over Gmail SMTP. sendMailNotifications passes the
 * USER_NAME and PASSWORD fields to sendFromGMail as the sender address and login. The session uses
 * port 587 with STARTTLS and authentication. Any failure, whether a bad address, a connection
 * error or a send error, is swallowed, so callers never learn the outcome.
 */
package com.galvedex.mycallertunes;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class sendEmail {
		private String USER_NAME ="<USER_NAME>";
		private String PASSWORD="<PASSWORD>";

		

		private void sendFromGMail(String from, String pass, String[] to,
				String subject, String body) 
		{
			
			try {

				// Only the "%20" escape is turned back into a space; other percent escapes stay as
				// they are.
				body=body.replace("%20"," ");
				// These keys are written into the JVM-wide system properties, so they stay set for
				// the rest of the process.
				Properties props = System.getProperties();
				props.put("mail.smtp.starttls.enable", "true");
				
				props.put("mail.smtp.host", "smtp.gmail.com");
				props.put("mail.smtp.user", from);
				props.put("mail.smtp.password", pass);
				props.put("mail.smtp.port", "587");
				props.put("mail.smtp.auth", "true");

				Session session = Session.getInstance(props, null);
				MimeMessage message = new MimeMessage(session);
				message.setFrom(new InternetAddress(from));
				// One malformed address throws AddressException, which abandons the whole send
				// without a message.
				InternetAddress[] toAddress = new InternetAddress[to.length];

				// To get the array of addresses
				for (int i = 0; i < to.length; i++) 
				{ 
					toAddress[i] = new InternetAddress(to[i]);
				}

				
				for (int i = 0; i < toAddress.length; i++) 
				{ 
					message.addRecipient(Message.RecipientType.TO, toAddress[i]);
				}

				message.setSubject(subject);
				message.setContent(body, "text/html");
				Transport transport = session.getTransport("smtp");
				// The session has no Authenticator, so credentials are supplied here on connect.
				transport.connect("smtp.gmail.com", from, pass);
				try {
					transport.sendMessage(message, message.getAllRecipients());
				} finally {
					transport.close();
				}
			} catch (Exception ae) 
			{
			}
		}

		/**
		 * Blocks the calling thread for the whole SMTP exchange. On the Android main thread the
		 * network call throws and the error is swallowed.
		 */
		public void sendMailNotifications(String[] EmailId, String subject, String msg) 
        {
			sendFromGMail(USER_NAME,PASSWORD,EmailId,subject,msg);	
		}
	}
