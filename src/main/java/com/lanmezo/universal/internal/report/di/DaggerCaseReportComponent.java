/*
 * Builds the case-report component. The builder demands a LanmeZoComponent, and the resulting
 * component hands out repositories that each wrap their own data source.
 */
package com.lanmezo.universal.internal.report.di;

import com.lanmezo.core.di.LanmeZoComponent;
import com.lanmezo.universal.internal.report.CaseReportRepository;
import com.lanmezo.universal.internal.report.CaseReportRepositoryImpl;
import com.lanmezo.universal.internal.report.data.CaseReportDataSourceImpl;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

@DaggerGenerated
@SuppressWarnings("unchecked")
public final class DaggerCaseReportComponent {
  private DaggerCaseReportComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private LanmeZoComponent lanmeZoComponent;

    private Builder() {
    }

    public Builder lanmeZoComponent(LanmeZoComponent lanmeZoComponent) {
      // Null is rejected here, at the setter, rather than in build.
      this.lanmeZoComponent = Preconditions.checkNotNull(lanmeZoComponent);
      return this;
    }

    /**
     * build throws IllegalStateException if lanmeZoComponent was never set. This happens even
     * though the component keeps nothing from it.
     */
    public CaseReportComponent build() {
      Preconditions.checkBuilderRequirement(lanmeZoComponent, LanmeZoComponent.class);
      return new CaseReportComponentImpl(lanmeZoComponent);
    }
  }

  private static final class CaseReportComponentImpl implements CaseReportComponent {
    private final CaseReportComponentImpl caseReportComponentImpl = this;

    private CaseReportComponentImpl(LanmeZoComponent lanmeZoComponentParam) {

    }

    private CaseReportDataSourceImpl caseReportDataSourceImpl() {
      return new CaseReportDataSourceImpl();
    }

    /**
     * Each repository gets a freshly built data source; none is cached.
     */
    private CaseReportRepositoryImpl caseReportRepositoryImpl() {
      return new CaseReportRepositoryImpl(caseReportDataSourceImpl());
    }

    @Override
    public CaseReportRepository getCaseReportRepository() {
      // Every call returns a new repository, so callers never share one instance.
      return caseReportRepositoryImpl();
    }
  }
}
