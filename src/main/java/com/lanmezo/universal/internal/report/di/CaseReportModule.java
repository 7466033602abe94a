/*
 * Empty abstract class with no members; nothing can instantiate it.
 */
package com.lanmezo.universal.internal.report.di;

public abstract class CaseReportModule {}
