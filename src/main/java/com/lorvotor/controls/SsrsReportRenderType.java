package com.lorvotor.controls;

/**
 * An SSRS report is shown as the rendered report or read as data.
 */
public enum SsrsReportRenderType
{
	REPORT,
	DATA
}
