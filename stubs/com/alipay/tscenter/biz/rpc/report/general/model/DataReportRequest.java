/*
 * Stand-in for a data report request of a payment provider's remote reporting service, which
 * can't be had here.
 */
package com.alipay.tscenter.biz.rpc.report.general.model;

public class DataReportRequest {
}
