/*
 * Builds a MimeMessage and then sends it, so createEmailMessage must run before sendEmail;
 * otherwise there is no message to send. The sender address also serves as the SMTP login name.
 */
package com.brilator.windows.shopforuser.util;

import java.io.UnsupportedEncodingException;
import java.util.List;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends one HTML mail by SMTP, logging in as the sender. The SMTP server comes from JavaMail's own
 * settings (mail.smtp.host, mail.smtp.port) in the system properties.
 */
public class MailService {
    private String user;
    private String password;
    private List<String> to;
    private String subject;
    private String html;
    private MimeMessage message;

    public MailService(String user, String password, List<String> to, String subject, String html) {
        this.user = user;
        this.password = password;
        this.to = to;
        this.subject = subject;
        this.html = html;
    }

    public void createEmailMessage() throws MessagingException, UnsupportedEncodingException {
        // Each call makes a new session from the system properties as they are at that moment.
        message = new MimeMessage(Session.getInstance(System.getProperties()));
        message.setFrom(new InternetAddress(user));
        // Each address becomes a TO recipient. A malformed address throws AddressException before
        // anything is sent.
        for (String address : to) {
            message.addRecipient(Message.RecipientType.TO, new InternetAddress(address));
        }
        // Subject and body are both marked UTF-8 so that non-Latin text arrives intact.
        message.setSubject(subject, "UTF-8");
        message.setContent(html, "text/html; charset=UTF-8");
    }

    public void sendEmail() throws MessagingException {
        // Connects with the given user and password, sends to every recipient of the message and
        // closes the connection.
        Transport.send(message, user, password);
    }
}
