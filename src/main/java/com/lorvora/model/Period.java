package com.lorvora.model;

import io.realm.RealmObject;

/**
 * Month is kept as text; PeriodAdapter parses it as a number, with 1 meaning January.
 */
public class Period extends RealmObject {

    public String periodId;

    public String year;
    public String month;

    public String getPeriodId() {
        return periodId;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
