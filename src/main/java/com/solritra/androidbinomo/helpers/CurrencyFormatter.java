/*
 * Turns amounts stored in hundredths of a currency unit into display strings with the currency's
 * unit attached. Numbers go through shared Russian-locale formats, which use a comma as the
 * decimal separator. The unit goes before the number for the ISO codes in prefixUnitCodes and
 * after it for all others. The static overloads accept a null formatter and then fall back to the
 * plain double value with no unit.
 */
package com.solritra.androidbinomo.helpers;

import com.solritra.androidbinomo.data.types.Currency;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class CurrencyFormatter {
    /**
     * ISO codes whose unit is written before the amount; the constructor checks this once per
     * instance.
     */
    private static final List<String> prefixUnitCodes = Arrays.asList("USD", "EUR");

    private static final NumberFormat amountFormat = NumberFormat.getNumberInstance(new Locale("ru"));
    /**
     * Given the pattern "#0" below, so it prints no grouping and no fraction digits.
     */
    private static final NumberFormat wholeFormat = NumberFormat.getNumberInstance(new Locale("ru"));

    static {
        ((DecimalFormat) amountFormat).applyPattern("#,##0.00");
        ((DecimalFormat) wholeFormat).applyPattern("#0");
    }

    private final Currency currency;
    private final boolean unitPrefixed;

    public CurrencyFormatter(Currency currency) {
        this.currency = currency;
        // currency must not be null, because its iso code is read here.
        this.unitPrefixed = prefixUnitCodes.contains(currency.iso);
    }

    public Currency getCurrency() {
        return currency;
    }

    public static String formatAmount(CurrencyFormatter formatter, Long amount) {
        // With no formatter, 1050 gives "10.5" through Double.toString, with no unit and no
        // grouping.
        return formatter != null ? formatter.formatAmount(amount) : String.valueOf(amount / 100.0);
    }

    public static String formatSigned(CurrencyFormatter formatter, Long amount) {
        return formatter != null ? formatter.formatSigned(amount) : String.valueOf(amount / 100.0);
    }

    public static String formatAmountPrecision(CurrencyFormatter formatter, Long amount, boolean precision) {
        return formatter != null ? formatter.formatAmountPrecision(amount, precision) : String.valueOf(amount / 100.0);
    }

    public String formatAmount(Long amount) {
        if (amount == null) {
            return "";
        }

        // Dividing by 100.0 turns 123456 into 1234.56, which prints as "1 234,56" with the Russian
        // grouping separator; two decimals are always shown.
        String numberFormat = amountFormat.format(amount / 100.0);

        return addUnit(numberFormat);
    }

    public String formatAmountPrecision(Long amount, boolean precision) {
        if (amount == null) {
            return "";
        }

        // When precision is true the fraction is dropped, and DecimalFormat rounds half-even by
        // default, so 123456 prints as "1235". When it is false the two-decimal format is used.
        if (precision) {
            String numberFormat = wholeFormat.format(amount / 100.0);

            return addUnit(numberFormat);
        } else {
            return formatAmount(amount);
        }
    }

    protected String addUnit(String amount) {
        return unitPrefixed ?
                String.format("%s %s", currency.unit, amount) :
                String.format("%s %s", amount, currency.unit);
    }

    /**
     * Zero and positive amounts get "+". Negative ones get the Unicode minus sign U+2212 and are
     * negated, so the number prints without its own hyphen. A space separates the sign from the
     * unit and number, but the unit and number are joined with no space: -1050 with a suffix unit
     * gives "− 10,50" followed directly by the unit. A null amount returns "".
     */
    protected String formatSigned(Long amount) {
        String amountStr = "";
        if (amount != null) {
            String signStr = "+";
            if (amount < 0) {
                signStr = "\u2212";
                amount *= -1;
            }

            String numberFormat = amountFormat.format(amount / 100.0);

            amountStr = unitPrefixed ?
                    String.format("%s %s%s", signStr, currency.unit, numberFormat) :
                    String.format("%s %s%s", signStr, numberFormat, currency.unit);
        }
        return amountStr;
    }

    public String formatTemplate(String template, Long amount) {
        // template must hold exactly one %s, which receives the full formatted amount with its
        // unit.
        return String.format(template, formatAmount(amount));
    }
}
