package com.lorvemex.mfc.reconciliationReport.event;

import com.lorvemex.mfc.systemEvent.ISystemEvent;

import java.util.Map;

/**
 * The interface for a Reconciliation Report System Event
 * 
 */
public interface IReconciliationReportEvent extends ISystemEvent {
  /**
   * --------------------------------------------------------------------------<br>
   * [PUB] setTerminalId(terminalId)<br>
   * --------------------------------------------------------------------------<br>
   * <br>
   * Set the Terminal Id.<br>
   * @param terminalId the Terminal Id for the reconciliation report.
   * --------------------------------------------------------------------------
   */
  void setTerminalId(String terminalId);

  /**
   * --------------------------------------------------------------------------<br>
   * [PUB] getTerminalId()<br>
   * --------------------------------------------------------------------------<br>
   * <br>
   * Get the Terminal Id.<br>
   * @return Terminal Id.
   * --------------------------------------------------------------------------
   */
  String getTerminalId();

  /**
   * --------------------------------------------------------------------------<br>
   * [PUB] setReportData(reportData)<br>
   * --------------------------------------------------------------------------<br>
   * <br>
   * Sets the Reconciliation Report Data<br>
   * @param reportData the report data as a map.
   * --------------------------------------------------------------------------
   */
  void setReportData(Map<String, String> reportData);

  /**
   * --------------------------------------------------------------------------<br>
   * [PUB] getReportData()<br>
   * --------------------------------------------------------------------------<br>
   * <br>
   * Get the Reconciliation Report Data as a map.<br>
   * @return the report data as a map.
   * --------------------------------------------------------------------------
   */
  Map<String, String> getReportData();

}
