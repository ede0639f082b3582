package com.lorvemex.core.mail;

import java.util.List;
import java.util.regex.Pattern;

/**
 * An email message: who it is from and to, its subject and its text.
 */
public interface IEmailMessage
{
    /**
     * An email address, either plain (name@domain) or after a display name in angle brackets (Name
     * &lt;name@domain&gt;).
     */
    public static final Pattern EMAIL_ADDRESS_PATTERN = Pattern
                    .compile("[^<>]*<[^\\s@<>]+@[^\\s@<>]+>|[^\\s@<>]+@[^\\s@<>]+");

    /**
     * @return The address the message is from.
     */
    public String getFrom();

    /**
     * @return The addresses the message is to.
     */
    public List<String> getTo();

    /**
     * @return The addresses the message is copied to.
     */
    public List<String> getCc();

    /**
     * @return The subject.
     */
    public String getSubject();

    /**
     * @return The text.
     */
    public String getBody();
}
