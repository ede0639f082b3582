/*
 * Posts an object's XML over HTTP to a named connection point of another process. execute reads
 * the object, process id, optional host id and connection point id from the input data. It builds
 * the link name, looks up the address in the core settings, serialises the object and passes the
 * URL and XML to send. send makes a single POST and treats any status outside 2xx as failure.
 * Queue and serialisation errors both leave as UIProcessException; success returns the success
 * outcome and writes no outputs.
 */
package com.lorvemex.messageService.actions;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.queues.QueueException;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.PropertyRegistry;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.xml.XMLSerializerUtil;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIDataTypes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends an XML-serialisable object, as its XML, to a connection point of a connected process. The process is
 * reached through its connection link: the setting "ConnectionLink.&lt;process id&gt;", or
 * "ConnectionLink.&lt;process id&gt;@&lt;host id&gt;" when a host is named, holds the process's address (for example
 * http://127.0.0.1:8091/ServerStatusMonitor), and the XML is posted to "&lt;address&gt;/&lt;connection point id&gt;".
 * A failure is thrown as a UIProcessException caused by a QueueException: "NoSuchConnectionLink" when no link leads
 * to the process, "SendFailed" when the process does not take the message.
 */
@Inputs({
    @Input(name = "lorvemex.coreUI.Object", type = IXMLSerializable.class, required = true),
    @Input(name = "lorvemex.coreUI.ConnectedProcessId", type = String.class, required = true),
    @Input(name = "lorvemex.coreUI.ConnectedProcessHostId", type = String.class),
    @Input(name = "lorvemex.coreUI.ConnectionPointId", type = String.class, required = true) })
@Outputs({})
@Outcomes({ CoreUIOutcomes.SUCCESS_OUTCOME_NAME })
public class SendXMLSerializableMessageAction implements IUIAction
{
    private static final long serialVersionUID = 1L;

    /**
     * The start of the name of a connection link setting.
     */
    public static final String CONNECTION_LINK_SETTING = "ConnectionLink.";

    private static final Logger logger = Logger.getLogger(SendXMLSerializableMessageAction.class);

    @Override
    public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData)
                    throws ApplicationProcessException
    {
        Object object = UIActionFunctions.getRequiredDataItem(inputData, CoreUIDataTypes.OBJECT_DATA);
        String processId = UIActionFunctions.getRequiredDataItem(inputData, CoreUIDataTypes.CONNECTED_PROCESS_ID_DATA);
        // The host id is optional. When it is null or empty, it is left out of the link name.
        String hostId = UIActionFunctions.getOptionalDataItem(inputData, CoreUIDataTypes.CONNECTED_PROCESS_HOST_ID_DATA);
        String connectionPointId = UIActionFunctions.getRequiredDataItem(inputData,
                        CoreUIDataTypes.CONNECTION_POINT_ID_DATA);
        try
        {
            // Builds the link name: process "Monitor" with host "h1" gives "Monitor@h1", and with
            // no host just "Monitor".
            String link = processId + (StringUtils.notEmpty(hostId) ? "@" + hostId : "");
            // For that example this looks up "ConnectionLink.Monitor@h1". There is no second
            // lookup without the host, so a missing host-specific setting fails even when a plain
            // "ConnectionLink.Monitor" exists.
            String address = PropertyRegistry.getCoreConfigs().getProperty(CONNECTION_LINK_SETTING + link);
            if (StringUtils.isEmpty(address))
            {
                // Thrown inside the try so the catch below turns it into a UIProcessException, the
                // same way as a send failure.
                throw new QueueException("NoSuchConnectionLink", "No connection link to " + link, null);
            }
            send(address + "/" + connectionPointId, XMLSerializerUtil.getInstance().getXML(object));
            // Logged only after send returns, that is, after a 2xx answer.
            logger.log(300, "Sent " + object.getClass().getSimpleName() + " to " + link + " at " + connectionPointId);
        }
        catch (QueueException e)
        {
            // Keeps the queue error code, NoSuchConnectionLink or SendFailed, as the process error
            // code, so callers can tell a missing link from a refused message.
            throw new UIProcessException(e, e.getErrorCode(), e.getMessage());
        }
        catch (XMLSerializationException e)
        {
            // A serialisation failure becomes the InvalidData code. No request has been sent at
            // this point.
            throw new UIProcessException(e, "InvalidData", "Cannot write the message as XML");
        }
        return CoreUIOutcomes.SUCCESS_OUTCOME;
    }

    // Posts the XML once, with no retry. It returns normally only on a 2xx status; any other
    // status or I/O error becomes a SendFailed QueueException.
    private static void send(String url, String xml) throws QueueException
    {
        try
        {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/xml; charset=UTF-8");
            // try-with-resources closes the body stream before the response is asked for, so the
            // whole body is written first.
            try (OutputStream out = connection.getOutputStream())
            {
                out.write(xml.getBytes(StandardCharsets.UTF_8));
            }
            // getResponseCode completes the exchange and waits for the answer. It can throw
            // IOException, which the catch below handles.
            int status = connection.getResponseCode();
            // The status has already been read, so disconnecting before the check loses nothing.
            connection.disconnect();
            // Integer division groups the status codes: 200 and 204 give 2 and pass, while 302,
            // 404 and 500 give 3, 4 and 5 and fail.
            if (status / 100 != 2)
            {
                throw new QueueException("SendFailed", url + " answered " + status, null);
            }
        }
        catch (IOException e)
        {
            // Wraps I/O failures such as a refused connection or a malformed URL
            // (MalformedURLException is an IOException), keeping the cause.
            throw new QueueException("SendFailed", "Cannot send the message to " + url, e);
        }
    }
}
