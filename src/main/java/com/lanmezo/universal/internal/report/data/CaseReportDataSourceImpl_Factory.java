/*
 * Supplies CaseReportDataSourceImpl instances for injection. create returns one shared factory,
 * while get builds a new data source on every call.
 */
package com.lanmezo.universal.internal.report.data;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CaseReportDataSourceImpl_Factory implements Factory<CaseReportDataSourceImpl> {
  @Override
  public CaseReportDataSourceImpl get() {
    return newInstance();
  }

  public static CaseReportDataSourceImpl_Factory create() {
    // The holder class creates the single factory on first access to INSTANCE.
    return InstanceHolder.INSTANCE;
  }

  public static CaseReportDataSourceImpl newInstance() {
    return new CaseReportDataSourceImpl();
  }

  private static final class InstanceHolder {
    private static final CaseReportDataSourceImpl_Factory INSTANCE = new CaseReportDataSourceImpl_Factory();
  }
}
