package com.galdefen.business.sys.view.activity;

/**
 * 青年贷款公示内容：即 OldNewsLoanContentActivity
 */
public class NewsLoanContentActivity extends OldNewsLoanContentActivity {
}
