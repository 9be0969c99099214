/*
 * Builds a date picker and a 24-hour time picker, both opened on the current date and time, which
 * report picks through one UniversalListener. show opens only the date picker. Its callback
 * formats the pick as year-month-day with two-digit month and day, stores it in the date field and
 * passes it to the listener. The time callback formats hours, minutes and seconds and passes the
 * stored date with that time appended.
 */
package com.galdefen.base.widget.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.galdefen.base.listener.UniversalListener;

import java.util.Calendar;

public class DateTimePickerDialog {

    Dialog dateDialog;
    Dialog timeDialog;
    String date;
    String time;

    public DateTimePickerDialog(Context context,final UniversalListener listener) {
        Calendar c = Calendar.getInstance();
        dateDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {



            String sMonth;
            String sDay;
            @Override
            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, so one is added before padding. For example,
                // month 2 and day 5 become "03" and "05".
                if (month + 1 < 10) {
                    sMonth = "0" + (month + 1);
                } else {
                    sMonth = month + 1 + "";
                }
                if (dayOfMonth < 10) {
                    sDay = "0" + dayOfMonth;
                } else {
                    sDay = dayOfMonth + "";
                }
                date = year + "-" + sMonth + "-" + sDay;
                listener.callback(date);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dateDialog.setTitle("请选择");
        Calendar timecal = Calendar.getInstance();
        timeDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker tp, int hourOfDay, int minute) {
                // Hour 9 and minute 7 give "09:07", and the next line makes that "09:07:00".
                time = (hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay) + ":"
                        + (minute < 10 ? "0" + minute : "" + minute); // 时分
                time = time + ":" + "00"; // 补足秒
                // If no date was picked yet, date is still null, and string concatenation turns it
                // into the text "null".
                listener.callback(date + time);
            }
        }, timecal.get(Calendar.HOUR_OF_DAY), timecal.get(Calendar.MINUTE), true);
        timeDialog.setTitle("请选择");
    }

    public void show() {
        dateDialog.show();
    }
}
