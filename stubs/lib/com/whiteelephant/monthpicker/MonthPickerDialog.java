// Stand-in for com.whiteelephant.monthpicker (not served by any registry): a small working
// replacement written from the app's calls. A dialog with a month wheel (0-11, shown as 1-12)
// and a year wheel, either of which can be hidden; OK hands the picked month and year to the
// listener.
package com.whiteelephant.monthpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class MonthPickerDialog extends AlertDialog {

    public interface OnDateSetListener {
        /** selectedMonth is 0-based (January is 0). */
        void onDateSet(int selectedMonth, int selectedYear);
    }

    private MonthPickerDialog(final Builder b) {
        super(b.context);
        if (b.title != null) {
            setTitle(b.title);
        }
        final NumberPicker month = new NumberPicker(b.context);
        month.setMinValue(b.minMonth);
        month.setMaxValue(b.maxMonth);
        // The month wheel shows plain numbers 1 to 12, unlike the library's dialog, which shows
        // the months by name.
        month.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.valueOf(value + 1);
            }
        });
        month.setValue(b.month);
        month.setVisibility(b.yearOnly ? View.GONE : View.VISIBLE);
        final NumberPicker year = new NumberPicker(b.context);
        year.setMinValue(b.minYear);
        year.setMaxValue(b.maxYear);
        year.setValue(b.year);
        year.setVisibility(b.monthOnly ? View.GONE : View.VISIBLE);
        LinearLayout wheels = new LinearLayout(b.context);
        wheels.setGravity(Gravity.CENTER);
        wheels.addView(month);
        wheels.addView(year);
        setView(wheels);
        setButton(BUTTON_POSITIVE, b.context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                b.listener.onDateSet(month.getValue(), year.getValue());
            }
        });
        setButton(BUTTON_NEGATIVE, b.context.getString(android.R.string.cancel), (OnClickListener) null);
    }

    public static class Builder {
        private final Context context;
        private final OnDateSetListener listener;
        private int year;
        private int month;
        private int minMonth = 0;
        private int maxMonth = 11;
        private int minYear = 1900;
        private int maxYear = 2999;
        private String title;
        private boolean monthOnly;
        private boolean yearOnly;

        /** The picker opens on this year and month (0-based). */
        public Builder(Context context, OnDateSetListener listener, int year, int month) {
            this.context = context;
            this.listener = listener;
            this.year = year;
            this.month = month;
        }

        public Builder setActivatedMonth(int month) {
            this.month = month;
            return this;
        }

        public Builder setActivatedYear(int year) {
            this.year = year;
            return this;
        }

        public Builder setMinMonth(int minMonth) {
            this.minMonth = minMonth;
            return this;
        }

        public Builder setMinYear(int minYear) {
            this.minYear = minYear;
            return this;
        }

        public Builder setMaxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        public Builder setMonthRange(int minMonth, int maxMonth) {
            this.minMonth = minMonth;
            this.maxMonth = maxMonth;
            return this;
        }

        public Builder setMonthAndYearRange(int minMonth, int maxMonth, int minYear, int maxYear) {
            setMonthRange(minMonth, maxMonth);
            this.minYear = minYear;
            this.maxYear = maxYear;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** Hides the year wheel; the activated year is handed back. */
        public Builder showMonthOnly() {
            monthOnly = true;
            yearOnly = false;
            return this;
        }

        /** Hides the month wheel; the activated month is handed back. */
        public Builder showYearOnly() {
            yearOnly = true;
            monthOnly = false;
            return this;
        }

        public MonthPickerDialog build() {
            return new MonthPickerDialog(this);
        }
    }
}
