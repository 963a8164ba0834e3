package com.renlalor.multirecharge;

/** The FOS home's Report tile: the FOS's statement for a date range. */
public class FOSstatementsActivity extends StatementReportActivity {

    @Override
    protected String template() {
        return AppUtils.FOS_Statements;
    }

    @Override
    protected String title() {
        return "FOS Statement";
    }

    @Override
    protected Class<?> backScreen() {
        return FOSScreenActivity.class;
    }
}
