package com.lanmezo.universal.internal.report.di

import com.lanmezo.core.getLanmeZoComponent
import com.lanmezo.universal.internal.report.CaseReportRepository

interface CaseReportComponent {
    val caseReportRepository: CaseReportRepository
}

/**
 * The case report component over the core component that initLanmezo built; made on first use.
 */
val caseReportComponent: CaseReportComponent by lazy {
    DaggerCaseReportComponent.builder().lanmeZoComponent(getLanmeZoComponent()).build()
}
