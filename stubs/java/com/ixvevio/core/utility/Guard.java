// Stand-in of the ixvevio charting library.
package com.ixvevio.core.utility;

public final class Guard {
    private Guard() {
    }

    public static void notNull(Object value, String name) {
        if (value == null) throw new IllegalArgumentException(name + " must not be null");
    }

    public static <T> T instanceOf(Object value, Class<T> type) {
        if (!type.isInstance(value)) throw new IllegalArgumentException(value + " is not a " + type.getSimpleName());
        return type.cast(value);
    }
}
