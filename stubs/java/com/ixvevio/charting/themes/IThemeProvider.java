// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.themes;

public interface IThemeProvider {
    int getThemeId();

    int getIxveVioSurfaceBackground();
}
