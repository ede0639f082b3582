/*
 * Tests the user's email actions by running JSON scripts through the script runner against a
 * GreenMail server that is started fresh for each test on dynamic SMTP, POP3 and IMAP ports.
 * script() serialises entries built by entry() and userEntry(). userEntry() also attaches user U1
 * and a location mail configuration as XML, pointing at localhost and the ports the test passes
 * in. run() returns the printed "Action: Outcome" text that the tests search, and data() reads
 * what the actions left in the process data. settings() reloads U1's stored account settings, so
 * status and timestamps are checked in the database rather than in memory.
 */
package com.lorvemex.mfc.actions.email;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.lorvemex.core.mail.EmailMessageEnvelope;
import com.lorvemex.core.mail.EmailReceivingServerType;
import com.lorvemex.core.mail.IEmailMessageEnvelope;
import com.lorvemex.core.mail.store.EmailInboundMessage;
import com.lorvemex.core.mail.store.EmailOutboundMessage;
import com.lorvemex.core.mail.store.EmailOutboundMessageKey;
import com.lorvemex.core.mail.store.EmailSentMessage;
import com.lorvemex.core.mail.store.EmailSentMessageKey;
import com.lorvemex.core.mail.store.IEmailInboundMessage;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IServer;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.PropertyRegistry;
import com.lorvemex.core.xml.XMLSerializerUtil;
import com.lorvemex.mfc.location.LocationEmailConfiguration;
import com.lorvemex.mfc.user.EmailDetails;
import com.lorvemex.mfc.user.User;
import com.lorvemex.mfc.user.emailAccountSettings.EmailAccountSettings;
import com.lorvemex.mfc.user.emailAccountSettings.EmailAccountSettingsKey;
import com.lorvemex.mfc.user.emailAccountSettings.EmailAccountSettingsStatus;
import com.lorvemex.mfc.user.emailAccountSettings.IEmailAccountSettings;
import com.lorvemex.mfc.user.emailAccountSettings.actions.GetEmailAccountStatusAction;
import com.lorvemex.test.ScriptTest;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A3: a user's mail sent and received through the script runner, GreenMail being the SMTP, POP3 and IMAP server.
 */
class EmailActionsTest extends ScriptTest
{
    /**
     * GreenMail is created in startMail and stopped in stopMail, so no test sees mail delivered in
     * another.
     */
    private GreenMail mail;

    @Override
    protected String[] tables()
    {
        // These tables are handed to the ScriptTest base.
        return new String[] { "EmailAccountSettings", "EmailOutboundMessages", "EmailSentMessages",
            "EmailInboundMessages", "EmailAttachments" };
    }

    @BeforeEach
    void startMail()
    {
        // Dynamic ports avoid fixed test ports, so each test must read its port back from
        // mail.getSmtp(), getPop3() or getImap() rather than assume one.
        mail = new GreenMail(ServerSetup.dynamicPort(ServerSetupTest.SMTP_POP3_IMAP));
        mail.start();
        // The login is "alice" with password "secret", matching the account name userEntry sets;
        // passing any other password to userEntry makes authentication fail.
        mail.setUser("alice@example.com", "alice", "secret");
    }

    @AfterEach
    void stopMail()
    {
        // Stopping releases the ports and drops every received message before the next test starts
        // a new server.
        mail.stop();
    }

    @Test
    void sendsAStoredMessageAndRecordsWhenItWasSent() throws Exception
    {
        EmailOutboundMessage message = new EmailOutboundMessage();
        message.setMessageId("M1");
        message.setFrom("bob@example.com");
        message.getTo().add("Alice <alice@example.com>");
        message.setBody("Count aisle 4");
        // The message must already be in the outbound store, because the send action is given only
        // its id through lorvemex.email.MessageId.
        server(EmailOutboundMessage.ENTITY_QNAME).save(message);

        // Only the SMTP port matters for sending, so the receive port is passed as 0.
        String printed = run(script(userEntry("EmailSendForUserAction", "secret", mail.getSmtp().getPort(), 0,
            "lorvemex.email.MessageId", "M1")));
        assertTrue(printed.contains("EmailSendForUserAction: Success"), printed);
        assertEquals("Count aisle 4", GreenMailUtil.getBody(mail.getReceivedMessages()[0]));
        // A successful send moves the message from the outbound store to the sent store under the
        // same id "M1".
        assertFalse(server(EmailOutboundMessage.ENTITY_QNAME).checkExists(new EmailOutboundMessageKey("M1")));
        assertTrue(server(EmailSentMessage.ENTITY_QNAME).checkExists(new EmailSentMessageKey("M1")));
        // settings() reads the stored record after the run, so the send action must have recorded
        // a last-sent time for U1.
        assertNotNull(settings().getLastSent());
    }

    @Test
    void receivesByPOP3AndStoresTheMessageWithItsAttachment() throws Exception
    {
        // The arguments are recipient, sender, subject, body, attachment bytes, content type, file
        // name and description. The message lands in alice's mailbox before the receive script
        // runs.
        GreenMailUtil.sendAttachmentEmail("alice@example.com", "bob@example.com", "Prices", "See attached",
            "A,1.99".getBytes(), "text/csv", "prices.csv", "prices", mail.getSmtp().getServerSetup());
        // The POP3 port is the receive port, and SMTP is 0 because nothing is sent.
        String printed = run(script(userEntry("EmailReceiveForUserAction", "secret", 0, mail.getPop3().getPort())));
        assertTrue(printed.contains("EmailReceiveForUserAction: Success"), printed);
        // The receive action leaves the downloaded envelopes as a list under lorvemex.coreUI.List.
        List<?> envelopes = (List<?>) data("lorvemex.coreUI.List");
        assertEquals(1, envelopes.size());

        IEmailMessageEnvelope envelope = (IEmailMessageEnvelope) envelopes.get(0);
        // The second script has no receive step, so the envelope is put into the process data by
        // hand under the envelope data type, where the save action looks for it.
        runner.getProcessData().setData(EmailMessageEnvelope.ENTITY_DATA_TYPE, envelope);
        printed = run(script(entry("SaveEmailEnvelopeInInboundMessagesAction"),
            entry("UpdateStatusAfterReceivingEmailAction"), entry("TestCheckEmailOnLoginFlagAction")));
        // The stored message is reloaded by the key of the envelope's message, so the subject and
        // attachment count come from the database copy.
        IEmailInboundMessage stored = (IEmailInboundMessage) server(EmailInboundMessage.ENTITY_QNAME)
            .load(((EmailInboundMessage) envelope.getEmailMessage()).getKey(), LockType.READ_LOCK);
        assertEquals("Prices", stored.getSubject(), printed);
        assertEquals(1, stored.getAttachments().size());
        // The attachment's bytes are written to a file named by its attachment id under the
        // application data home, in email/attachments.
        assertEquals("A,1.99", Files.readString(Paths.get(PropertyRegistry.getApplicationDataHome(), "email",
            "attachments", envelope.getAttachments().get(0).getAttachmentId())));
        assertEquals("Email downloaded successfully", settings().getStatusDetails());
        assertNotNull(settings().getLastReceived());
        // In this script run the login check flag reports False.
        assertTrue(printed.contains("TestCheckEmailOnLoginFlagAction: False"), printed);
    }

    @Test
    void receivesByIMAPOnlyTheMessagesNotReceivedBefore() throws Exception
    {
        // These stored settings select IMAP4. userEntry gives POP3 and IMAP4 the same receive
        // port, so the port alone does not decide the protocol.
        EmailAccountSettings settings = new EmailAccountSettings();
        settings.setUserId("U1");
        settings.setEmailAddress("alice@example.com");
        settings.setAccountDisplayName("Alice");
        settings.setReceivingServerType(EmailReceivingServerType.IMAP4);
        server(EmailAccountSettings.ENTITY_QNAME).save(settings);
        for (String subject : new String[] { "First", "Second" })
        {
            GreenMailUtil.sendTextEmail("alice@example.com", "bob@example.com", subject, "", mail.getSmtp().getServerSetup());
        }
        // The same script text is run twice, so the second run depends only on what the first left
        // in the stored settings.
        String receive = script(userEntry("EmailReceiveForUserAction", "secret", 0, mail.getImap().getPort()),
            entry("UpdateStatusAfterReceivingEmailAction"));
        String printed = run(receive);
        assertEquals(2, ((List<?>) data("lorvemex.coreUI.List")).size(), printed);
        // After "First" and "Second", INBOX records a last UID of 2. The next receive then fetches
        // only the third message, so it returns one envelope.
        assertEquals(2, settings().getIMAPFoldersInfo().getFolderInfo("INBOX", false).getLastMessageUID());

        GreenMailUtil.sendTextEmail("alice@example.com", "bob@example.com", "Third", "", mail.getSmtp().getServerSetup());
        run(receive);
        List<?> envelopes = (List<?>) data("lorvemex.coreUI.List");
        assertEquals(1, envelopes.size());
        assertEquals("Third", ((IEmailMessageEnvelope) envelopes.get(0)).getEmailMessage().getSubject());
    }

    @Test
    void aWrongPasswordIsNotAuthorisedAndInvalidatesTheSettings() throws Exception
    {
        // The password "wrong" does not match GreenMail's "secret". The status check then runs
        // with a retry time-out of 1.
        String printed = run(script(userEntry("EmailReceiveForUserAction", "wrong", 0, mail.getPop3().getPort()),
            entry(GetEmailAccountStatusAction.class.getName(), "lorvemex.email.userId", "U1",
                "lorvemex.email.emailAddress", "alice@example.com", "lorvemex.email.RetryTimeOut", 1)));
        assertTrue(printed.contains("EmailReceiveForUserAction: NotAuthorised"), printed);
        // The failed login marks the stored settings INVALID.
        assertEquals(EmailAccountSettingsStatus.INVALID, settings().getStatus());
        // a status changed within the retry time-out does not count yet
        assertEquals(EmailAccountSettingsStatus.VALID, data("lorvemex.email.Status"), printed);
    }

    @Test
    void aClosedPortIsANetworkError() throws Exception
    {
        int closed;
        // The socket is bound to a free port and closed when the try block ends, so nothing should
        // be listening there when the actions connect.
        try (ServerSocket socket = new ServerSocket(0))
        {
            closed = socket.getLocalPort();
        }
        // The closed port serves as SMTP, POP3 and IMAP4 alike, so both the receive and the send
        // fail to connect.
        String printed = run(script(userEntry("EmailReceiveForUserAction", "secret", closed, closed),
            entry("EmailSendForUserAction")));
        assertTrue(printed.contains("EmailReceiveForUserAction: NetworkError"), printed);
        assertTrue(printed.contains("EmailSendForUserAction: NetworkError"), printed);
        // A network error leaves the settings VALID, unlike the wrong password, which marks them
        // INVALID.
        assertEquals(EmailAccountSettingsStatus.VALID, settings().getStatus());
    }

    @SuppressWarnings("rawtypes")
    private static IServer server(QName entity) throws Exception
    {
        return EntityServerProxy.getServer(entity);
    }

    private static IEmailAccountSettings settings() throws Exception
    {
        // Account settings are keyed by user id and email address together.
        return (IEmailAccountSettings) server(EmailAccountSettings.ENTITY_QNAME).load(
            new EmailAccountSettingsKey("U1", "alice@example.com"), LockType.READ_LOCK);
    }

    /**
     * A script entry of an action (of this package when not qualified) with data items: name, value, ...
     */
    private static Map<String, Object> entry(String action, Object... items)
    {
        List<Object> data = new ArrayList<Object>();
        // Items are read in name/value pairs. An odd count reads past the end and throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < items.length; i += 2)
        {
            data.add(Map.of("type", items[i], "data", items[i + 1]));
        }
        // A name without a dot gets this class's package prepended, e.g. "EmailSendForUserAction"
        // becomes "com.lorvemex.mfc.actions.email.EmailSendForUserAction". Map.of throws on a null
        // value.
        return Map.of("action", action.contains(".") ? action : EmailActionsTest.class.getPackageName() + "." + action,
            "data", data);
    }

    /**
     * An entry with the user U1 (alice@example.com with a password) and the location's mail servers on this machine.
     */
    private static Map<String, Object> userEntry(String action, String password, int smtpPort, int receivePort,
        Object... items) throws Exception
    {
        User user = new User();
        user.setUserId("U1");
        EmailDetails details = new EmailDetails();
        details.setEmailAddress("alice@example.com");
        details.setEmailAccountName("alice");
        details.setEmailAccountPassword(password);
        user.setEmailDetails(details);
        LocationEmailConfiguration configuration = new LocationEmailConfiguration();
        configuration.setLocationId("L1");
        configuration.setSmtpHost("localhost");
        configuration.setSmtpPort(smtpPort);
        configuration.setPop3Host("localhost");
        configuration.setPop3Port(receivePort);
        configuration.setImap4Host("localhost");
        configuration.setImap4Port(receivePort);
        // The caller's items come first, and the user and location configuration XML pairs are
        // appended after them.
        List<Object> all = new ArrayList<Object>(List.of(items));
        all.addAll(List.of(User.ENTITY_DATA_TYPE_NAME, XMLSerializerUtil.getInstance().getXML(user),
            LocationEmailConfiguration.ENTITY_DATA_TYPE_NAME, XMLSerializerUtil.getInstance().getXML(configuration)));
        return entry(action, all.toArray());
    }

    private static String script(Object... entries) throws Exception
    {
        // Jackson turns the entries into a JSON array of objects, each with "action" and "data"
        // members, which is the form run() takes.
        return new ObjectMapper().writeValueAsString(entries);
    }
}
