package com.eltenix.core.utils.profile;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AgeCalculator {

    /**
     * Получение возраста в годах от заданной даты.
     */
    public int yearsSince(Date dateOfBirth) {
        Calendar today = Calendar.getInstance();
        Calendar dob = Calendar.getInstance();
        dob.setTime(dateOfBirth);
        // Counts whole years: the difference drops by one while today's month and day are still
        // before the birth month and day. For 10/10/2001 checked on 05/01/2020, 19 - 1 gives 18.
        int difference = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
            difference--;
        }

        return Integer.parseInt(((Integer) difference).toString());
    }

    /**
     * Получение возраста из строки даты рождения.
     * @param birthday Дата в например 10/10/2001
     */
    public int ageFromBirthDate(String birthday) {
        int age;
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        try {
            // Backslashes are stripped before parsing. Null or unparseable input ends in the catch
            // and returns 0.
            Date date = (Date) formatter.parse(birthday.replace("\\", ""));
            Calendar today = Calendar.getInstance();
            today.setTime(date);
            age = yearsSince(date);

            return age;
        }
        catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
