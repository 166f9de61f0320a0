/*
 * Parses JSON server responses with a Gson that has the app's two date deserializers registered.
 * Plain Gson handles every other field, so enum fields are matched by constant name, as "won"
 * gives Status.won. The deals check covers the response envelope, the enums, the income and one
 * good and one bad date. The quotes check covers a date with a fractional second and its
 * conversion back to text.
 */
package com.solritra.androidbinomo.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solritra.androidbinomo.data.converters.RbDateDeserializer;
import com.solritra.androidbinomo.data.converters.RbExtDateDeserializer;
import com.solritra.androidbinomo.data.rest.api.response.DealsResponseBin;
import com.solritra.androidbinomo.data.rest.api.response.QuotesQuarterResponse;
import com.solritra.androidbinomo.data.types.DealBase;
import com.solritra.androidbinomo.data.types.DealBin;
import com.solritra.androidbinomo.data.types.QuoteNetwork;
import com.solritra.androidbinomo.data.types.date.RbDate;
import com.solritra.androidbinomo.data.types.date.RbExtDate;

import org.junit.Test;

public class ServerEnvelopeTest {

    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(RbDate.class, new RbDateDeserializer())
            .registerTypeAdapter(RbExtDate.class, new RbExtDateDeserializer())
            .create();

    @Test
    public void dealsEnvelopeParsesDatesAndEnums() {
        DealsResponseBin response = gson.fromJson("{\"success\":true,\"errors\":[],\"data\":{\"batch_key\":\"b1\","
                + "\"binary_option_deals\":[{\"id\":7,\"status\":\"won\",\"trend\":\"call\",\"win\":180,"
                + "\"option_type\":\"turbo\",\"open_quote_created_at\":\"2024-03-01T10:15:30\","
                + "\"close_quote_created_at\":\"not a date\"}]}}", DealsResponseBin.class);

        assertTrue(response.success);
        assertEquals("b1", response.data.batchKey);
        DealBin deal = response.data.deals.get(0);
        assertEquals(DealBase.Status.won, deal.status);
        assertEquals(DealBin.OptionType.turbo, deal.option_type);
        // The income comes out as the "win" value, 180.
        assertEquals(180, deal.getIncome());
        // The expected millis are the string's date and time read as UTC, with no zone offset
        // applied.
        assertEquals(1709288130000L, deal.open_quote_created_at.getTime());
        // A date string that doesn't parse becomes null instead of failing the whole response.
        assertNull(deal.close_quote_created_at);
    }

    @Test
    public void quarterOfQuotesReadsAndWritesItsDates() {
        QuotesQuarterResponse response = gson.fromJson("{\"success\":true,\"data\":{\"EURUSD\":["
                + "{\"ric\":\"EURUSD\",\"rate\":1.0825,\"created_at\":\"2024-03-01T10:15:30.250\"}]}}",
                QuotesQuarterResponse.class);

        QuoteNetwork quote = response.data.get("EURUSD").get(0);
        // The ".250" fraction is kept: the millis end in 250, 250 more than a whole-second time
        // would give.
        assertEquals(1709288130250L, quote.created_at.getTime());
        // Printing the extended date gives back the text it was read from, with its three-digit
        // fraction.
        assertEquals("2024-03-01T10:15:30.250", quote.created_at.toString());
    }
}
