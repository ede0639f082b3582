package com.lorvemex.mfc.reconciliationReport.event;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.mfc.systemEvent.SystemEvent;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Class to represent a Reconciliation Report System Event.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReconciliationReportEvent",
         namespace = "http://www.lorvemex.com/retail",
         propOrder = { "terminalId", "reportData" })
@XmlRootElement(name = "reconciliationReportEvent", namespace = "http://www.lorvemex.com/retail")
public class ReconciliationReportEvent extends SystemEvent implements IReconciliationReportEvent {

  /** Serial UID */
  private static final long serialVersionUID = 1L;

  /** the entity's name */
  public static final String ENTITY_NAME = "reconciliationReportEvent";

  /** The QualifiedName for this entity. */
  public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

  /** The data type name for use in applications and methods */
  public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.reconciliationReport.ReconciliationReportEvent";

  /** The data type for use in applications and methods */
  public static final IApplicationProcessDataType ENTITY_DATA_TYPE =
      new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME,
                                     IReconciliationReportEvent.class.getName());

  /** Terminal Id */
  private String terminalId = null;

  /** The report data as a map */
  private LinkedHashMap<String, String> reportData = null;

  /**
   -----------------------------------------------------------------------<br>
   * [PUB] setTerminalId(terminalId)<br>
   --------------------------------------------------------------------------<br>
   * <br>
   * Set the Terminal Id.<br>
   * @param terminalId the Terminal Id for the reconciliation report.
   --------------------------------------------------------------------------
   */
  @Override
  public void setTerminalId(String terminalId) {
    // Null and empty are stored alike as null, so an unset terminal id is left out of the XML
    // rather than written as an empty element.
    this.terminalId = StringUtils.isEmpty(terminalId) ? null : terminalId;
  }

  /**
   -----------------------------------------------------------------------<br>
   * [PUB] getTerminalId()<br>
   --------------------------------------------------------------------------<br>
   * <br>
   * Get the Terminal Id.<br>
   * @return Terminal Id.
   --------------------------------------------------------------------------
   */
  @Override
  public String getTerminalId() {
    // This never returns null: "" stands for unset, whether the setter got null or "".
    return this.terminalId == null ? "" : this.terminalId;
  }

  /**
   -----------------------------------------------------------------------<br>
   * [PUB] setReportData(reportData)<br>
   --------------------------------------------------------------------------<br>
   * <br>
   * Sets the Reconciliation Report Data<br>
   * @param reportData the report data as a map.
   --------------------------------------------------------------------------
   */
  @Override
  public void setReportData(Map<String, String> reportData) {
    // Passing in the map already held, or null when none is held, changes nothing.
    if (reportData != this.reportData) {
      // An empty map is stored as null, so no empty report element is written.
      if (reportData == null || reportData.isEmpty()) {
        this.reportData = null;
      } else {
        // The entries are copied into a new LinkedHashMap. This keeps the caller's iteration order
        // and means later changes to the argument do not reach the event.
        this.reportData = new LinkedHashMap<String, String>();
        this.reportData.putAll(reportData);
      }
    }
  }

  /**
   *--------------------------------------------------------------------------<br>
   * [PUB] getReportData()<br>
   *--------------------------------------------------------------------------<br>
   * <br>
   * Get the Reconciliation Report Data as a map.<br>
   * @return the report data as a map.
   *--------------------------------------------------------------------------
   */
  @Override
  public Map<String, String> getReportData() {
    // When report data is set, the held map itself is returned, so edits to it change the event.
    // When unset, a fresh empty map is returned and writes to it are lost.
    return this.reportData != null ? this.reportData : new LinkedHashMap<String, String>();
  }

}
