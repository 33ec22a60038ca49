/*
 * Builds and hands out a fixed set of vector icons, each made from path-data strings wrapped in
 * PathIcon objects. One shared instance is reached through icons(), which creates it on its first
 * call. Every getter takes the same steps: it asks checkForIcon for its own fixed string key, and
 * only when that returns null does it build the PathIcon and put it into _iconsByKey under that
 * key before returning it. An icon is built either from one path string or from a list of
 * PathIconPart objects. The lookup helper and the map both come from PathIconsBase, so all getters
 * share that state. The getters do not depend on each other and can be called in any order.
 */
package com.lorvotor.controls;

import java.util.ArrayList;

/** @hidden(exclude=true) */ 
public class UIPathIcons extends PathIconsBase 
{
	/**
	 * Holds the shared instance that icons() returns; it stays null until the first call to
	 * icons() and is never reset in this class.
	 */
	private static UIPathIcons _icons;
    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call. The constructor is public, so code that calls new UIPathIcons() directly gets a
     * separate object that does not come from this method.
     */
    public static UIPathIcons icons()
    {
        if (_icons == null)
            _icons = new UIPathIcons();

        return _icons;
    }

    /**
     * Does no work itself, so building an instance is cheap. No icon exists until its getter is
     * first called.
     */
    public UIPathIcons()
    {
    }

    /**
     * Pattern used by every getter below: look up the key, build the icon only on a miss, store
     * it, then return it. A second call with the key already stored returns whatever checkForIcon
     * finds instead of building a new icon.
     */
    public PathIcon getBackArrowIcon()
    {
        // Each getter uses its own distinct key string. Adding a getter that reuses an existing
        // key would make it store under, and look up, the same entry as the other getter, so
        // whichever ran first would decide the icon both return.
        String key = "BackArrow";
        // A null result here is the only case that leads to building the icon. A non-null result
        // is returned as is.
        PathIcon icon = checkForIcon(key);

        if (icon == null)
        {
            // Single-string form of the PathIcon constructor, as opposed to the list-of-parts form
            // used further down. The second argument varies across getters (18 here; 12, 20, 24
            // and 100 elsewhere) and is passed through unchanged.
            icon = new PathIcon(0, 18,
                "M 14 2.5297 L 7.6274 9 L 14 15.4703 L 12.0248 17.5 L 4 9.3332 L 4 8.6668 L 12.0248 0.5 L 14 2.5297 Z");

            // The icon is stored only after it has been fully built, and before it is returned, so
            // the object handed back is the same one placed in the map.
            _iconsByKey.put(key, icon);
        }

        return icon;
    }
    /**
     * Same lookup-build-store steps as the back arrow, using the single-path constructor with 12
     * as the second argument.
     */
    public PathIcon getCloseIcon()
    {
        String key = "Close";
        PathIcon icon = checkForIcon(key);

        if (icon == null)
        {
            icon = new PathIcon(0, 12,
                "M 10.3626 0 L 6 4.3616 L 1.6374 0 L 0 1.6375 L 4.3616 6 L 0 10.3625 L 1.6374 12 L 6 7.6384 L 10.3626 12 L 12 10.3625 L 7.6384 6 L 12 1.6375 L 10.3626 0 Z");

            _iconsByKey.put(key, icon);
        }

        return icon;
    }
    /**
     * Built from two parts instead of a single string. The first part's path string is character
     * for character the same as the only part of the unchecked icon, but it passes false where
     * getUncheckedIcon passes true. The second part takes a colour from ColorUtility.createColor
     * in place of the 0 that the first part passes.
     */
    public PathIcon getCheckedIcon()
    {
        String key = "Check";
        PathIcon icon = checkForIcon(key);

        if (icon == null)
        {
            // A new list is made on each cache miss, is filled in order, and is then handed to
            // PathIcon. The parts stay in the order of the add calls.
            ArrayList<PathIconPart> parts = new ArrayList<PathIconPart>();

            parts.add(new PathIconPart(0, false,
                "M12,4 C16.418,4 20,7.582 20,12 C20,16.418 16.418,20 12,20 C7.582,20 4,16.418 4,12 C4,7.582 7.582,4 12,4 Z"));

            // Added after the shared outline, so it sits second in the list PathIcon receives.
            parts.add(new PathIconPart(ColorUtility.createColor(255, 255, 255, 255), true,
                "M7.808182, 11.280269L11.037520, 14.509607L16.062220, 9.484909"));

            // The list form of the constructor, with 24 as the second argument. This matches
            // getUncheckedIcon, so the two icons are built with the same second argument.
            icon = new PathIcon(0, 24, parts);

            _iconsByKey.put(key, icon);
        }

        return icon;
    }
    /**
     * Holds the same outline string as the first part of getCheckedIcon, with the flag set to true
     * and no second part. If that string changes in one getter, the other must change too, or the
     * pair will no longer match.
     */
    public PathIcon getUncheckedIcon()
    {
        String key = "Uncheck";
        PathIcon icon = checkForIcon(key);

        if (icon == null)
        {
            ArrayList<PathIconPart> parts = new ArrayList<PathIconPart>();

            // The boolean here is true, while the matching part in getCheckedIcon passes false.
            // That flag is the only difference between the two outline parts.
            parts.add(new PathIconPart(0, true,
                "M12,4 C16.418,4 20,7.582 20,12 C20,16.418 16.418,20 12,20 C7.582,20 4,16.418 4,12 C4,7.582 7.582,4 12,4 Z"));

            icon = new PathIcon(0, 24, parts);

            _iconsByKey.put(key, icon);
        }

        return icon;
    }
    /**
     * Three parts, each created through the two-argument PathIconPart constructor, which takes no
     * boolean. Each part passes 0 as its first argument.
     */
    public PathIcon getOverflowIcon()
    {
        String key = "Overflow";
        PathIcon icon = checkForIcon(key);

        if (icon == null)
        {
            // The three parts are added in a fixed order. Their path strings have the same form
            // and differ only in their coordinates.
            ArrayList<PathIconPart> parts = new ArrayList<PathIconPart>();

            parts.add(new PathIconPart(0,
                "M13,17 C13,17.5522847 12.5561352,18 12,18 C11.4477153,18 11,17.5561352 11,17 C11,16.4477153 11.4438648,16 12,16 C12.5522847,16 13,16.4438648 13,17 Z"));

            parts.add(new PathIconPart(0,
                "M13,12 C13,12.5522847 12.5561352,13 12,13 C11.4477153,13 11,12.5561352 11,12 C11,11.4477153 11.4438648,11 12,11 C12.5522847,11 13,11.4438648 13,12 Z"));

            parts.add(new PathIconPart(0,
                "M13,7 C13,7.55228475 12.5561352,8 12,8 C11.4477153,8 11,7.55613518 11,7 C11,6.44771525 11.4438648,6 12,6 C12.5522847,6 13,6.44386482 13,7 Z"));

            icon = new PathIcon(0, 24, parts);

            _iconsByKey.put(key, icon);
        }

        return icon;
    }
    /**
     * Two parts. The first uses the three-argument constructor with 0 and true. The second uses
     * the two-argument constructor with a colour from createColor, so it carries a different first
     * argument from the first part.
     */
    public PathIcon getFileIcon()
    {
        String key = "File";
        PathIcon icon = checkForIcon(key);

        if (icon == null)
        {
            ArrayList<PathIconPart> parts = new ArrayList<PathIconPart>();

            parts.add(new PathIconPart(0, true,
                "M14.3299999,1.5 L5.00747252,1.5 C3.89188665,1.5 3,2.39693527 3,3.50336101 L3.00747252,20.496639 C3.00747252,21.6035444 3.90624857,22.5 5.01494503,22.5 L18.5,22.5 C19.6155859,22.5 20.5074725,21.6030647 20.5074725,20.496639 L20.5,7.11000013"));

            // This part passes a createColor result where most other parts in this class pass 0.
            parts.add(new PathIconPart(ColorUtility.createColor(255, 204, 204, 204),
                "M21,7.11111111 L16,7.11111111 C15.0796667,7.11111111 14.3333333,6.42697222 14.3333333,5.58333333 L14.3299999,1 L21,7.11111111 Z"));

            icon = new PathIcon(0, 24, parts);

            _iconsByKey.put(key, icon);
        }

        return icon;
    }
    /**
     * A single part, but still wrapped in a list and built with the list constructor rather than
     * the single-string constructor the other one-path icons use.
     */
    public PathIcon getFolderIcon()
    {
        String key = "Folder";
        PathIcon icon = checkForIcon(key);

        if (icon == null)
        {
            ArrayList<PathIconPart> parts = new ArrayList<PathIconPart>();

            parts.add(new PathIconPart(0,
                "M5.27299491,18.5812189 C4.61063793,18.5812189 4.07142925,18.062321 4.07142925,17.4247076 L4.07142925,6.57529243 C4.07142925,5.93767904 4.61063793,5.41878113 5.27299491,5.41878113 L10.3390054,5.41878113 L11.656298,6.97002709 L18.727237,6.97002709 C19.3898259,6.97002709 19.9285707,7.48869801 19.9285707,8.12653839 L19.9285707,17.4247076 C19.9285707,18.062321 19.3898259,18.5812189 18.727237,18.5812189 L5.27299491,18.5812189 Z"));

            icon = new PathIcon(0, 24, parts);

            _iconsByKey.put(key, icon);
        }

        return icon;
    }
    /**
     * The single string holds two subpaths, each begun by its own M command, and the constructor
     * receives them as one argument. This getter begins the group that passes 100 as the second
     * argument.
     */
    public PathIcon getSquareIcon()
    {
        String key = "Square";
        PathIcon icon = checkForIcon(key);

        if (icon == null)
        {
            // Both subpaths live in one string, so editing either one means editing this single
            // literal.
            icon = new PathIcon(0, 100, "M 86.0605 86.0605 L 13.9395 86.0605 L 13.9395 13.9395 L 86.0605 13.9395 L 86.0605 86.0605 ZM 16.0605 83.9395 L 83.9395 83.9395 L 83.9395 16.0605 L 16.0605 16.0605 L 16.0605 83.9395 Z");

            _iconsByKey.put(key, icon);
        }

        return icon;
    }
    /**
     * The shortest path in the class: four points closed by Z, with coordinates running from 0 to
     * 100.
     */
    public PathIcon getFilledSquareIcon()
    {
        String key = "FilledSquare";
        PathIcon icon = checkForIcon(key);

        if (icon == null)
        {
            icon = new PathIcon(0, 100, "M 0 0 L 100 0 L 100 100 L 0 100 Z");

            _iconsByKey.put(key, icon);
        }

        return icon;
    }
    /**
     * Same single-string pattern with two subpaths, each closed by Z. Like the square icon, it
     * passes 100 as the second argument.
     */
    public PathIcon getCircleIcon()
    {
        String key = "Circle";
        PathIcon icon = checkForIcon(key);

        if (icon == null)
        {
            icon = new PathIcon(0, 100,
                "M 50 91.1426 C 27.314 91.1426 8.8569 72.6865 8.8569 50 C 8.8569 27.3135 27.314 8.8574 50 8.8574 C 72.686 8.8574 91.1431 27.3135 91.1431 50 C 91.1431 72.6865 72.686 91.1426 50 91.1426 ZM 50 11.1426 C 28.5742 11.1426 11.1431 28.5742 11.1431 50 C 11.1431 71.4258 28.5742 88.8574 50 88.8574 C 71.4258 88.8574 88.8569 71.4258 88.8569 50 C 88.8569 28.5742 71.4258 11.1426 50 11.1426 Z");

            _iconsByKey.put(key, icon);
        }

        return icon;
    }
    /**
     * The single-string form again, holding two closed subpaths in one literal.
     */
    public PathIcon getLineIcon()
    {
        String key = "Line";
        PathIcon icon = checkForIcon(key);

        if (icon == null)
        {
            icon = new PathIcon(0, 100, "M 15.8467 91.8604 L 8.1396 84.1533 L 84.1533 8.1396 L 91.8604 15.8467 L 15.8467 91.8604 ZM 11.6748 84.1533 L 15.8467 88.3252 L 88.3252 15.8467 L 84.1533 11.6748 L 11.6748 84.1533 Z");

            _iconsByKey.put(key, icon);
        }

        return icon;
    }
    /**
     * The single-string form, two closed subpaths, second argument 100.
     */
    public PathIcon getArrowIcon()
    {
        String key = "Arrow";
        PathIcon icon = checkForIcon(key);

        if (icon == null)
        {
            icon = new PathIcon(0, 100, "M 15.4775 91.6162 L 8.3838 84.5225 L 63.7354 29.1709 L 52.1304 17.5654 L 91.5249 8.4756 L 82.4336 47.8701 L 70.8291 36.2646 L 15.4775 91.6162 ZM 11.6162 84.5225 L 15.4775 88.3838 L 70.8291 33.0322 L 81.1338 43.3369 L 88.4751 11.5244 L 56.6626 18.8662 L 66.9678 29.1709 L 11.6162 84.5225 Z");

            _iconsByKey.put(key, icon);
        }

        return icon;
    }
    /**
     * The longest single path in the class. Several subpaths are joined in one literal, each
     * started by M and closed by Z. Any edit has to keep each M paired with its closing Z.
     */
    public PathIcon getFreeFormPenIcon()
    {
        String key = "FreeFormPen";
        PathIcon icon = checkForIcon(key);

        if (icon == null)
        {
            icon = new PathIcon(0, 100, "M 83.6011 10 L 83.5283 10.9697 C 82.627 23.0049 77.8501 34.8066 70.0771 44.2041 C 64.9282 50.4297 59.2983 54.5723 53.3447 56.5156 C 51.2573 57.1943 48.9595 57.6592 46.356 57.9248 C 46.8223 56.5527 47.231 55.168 47.5757 53.79 C 49.8325 44.7842 47.9614 36.6855 42.4419 31.5674 C 39.583 28.9141 34.3589 26.0791 28.271 26.0791 C 20.3589 26.0791 14.1973 29.6641 10.4517 36.4463 C 6.2715 44.0225 9.0137 54.3867 16.6948 60.042 C 21.0933 63.2783 26.6992 65.1787 33.7935 65.8311 C 29.25 72.8984 23.0278 78.6699 15.7163 82.583 L 14.8569 83.043 L 18.603 90 L 19.4624 89.54 C 29.2529 84.3037 37.5283 75.9814 42.8188 66.0674 C 47.8022 65.9121 52.0552 65.2412 55.8047 64.0215 C 63.207 61.6084 70.0649 56.6318 76.1885 49.2295 C 84.9946 38.582 90.4063 25.2031 91.4272 11.5576 L 91.5 10.5879 L 83.6011 10 ZM 19.3955 87.3584 L 17.4946 83.8281 C 25.2007 79.5088 31.6899 73.1846 36.3032 65.4844 C 36.3032 65.4844 38.5757 61.25 39.082 60.1436 C 39.082 60.1436 41.1792 54.7676 41.7847 52.3496 C 42.5947 49.1123 43.8838 41.0303 38.3755 35.9238 C 36.4385 34.1279 32.6304 32.0322 28.271 32.0322 C 22.5059 32.0322 18.3882 34.415 15.6831 39.3154 C 12.9585 44.25 15.0029 51.3984 20.2402 55.2529 C 24.23 58.1885 29.5688 59.7334 36.96 60.0762 C 36.3359 61.375 35.4961 62.9922 34.9355 63.9619 C 27.751 63.4268 22.1489 61.6367 17.854 58.4766 C 10.9429 53.3887 8.4424 44.124 12.1611 37.3848 C 15.543 31.2617 21.1138 28.0254 28.271 28.0254 C 33.7925 28.0254 38.5249 30.5908 41.1128 32.9922 C 46.0962 37.6123 47.7617 45.0215 45.6821 53.3184 C 45.2373 55.0986 44.6582 56.876 44.0059 58.6338 L 41.3486 64.6748 C 36.4023 74.1719 28.6309 82.1934 19.3955 87.3584 ZM 37.8125 58.1631 C 30.4253 57.9102 25.1978 56.4824 21.3989 53.6875 C 16.9199 50.3906 15.1221 44.3652 17.3926 40.2539 C 19.7236 36.0313 23.2817 33.9785 28.271 33.9785 C 32.064 33.9785 35.3691 35.793 37.0464 37.3486 C 41.7939 41.749 40.6172 48.9756 39.8911 51.8789 C 39.3628 53.9883 38.6646 56.0986 37.8125 58.1631 ZM 74.6831 47.9912 C 68.7988 55.1045 62.2432 59.876 55.1987 62.1729 C 51.8838 63.251 48.1309 63.876 43.7744 64.0801 C 44.4092 62.6865 45.1748 60.8965 45.5811 59.9385 C 48.7207 59.6797 51.4741 59.1709 53.9507 58.3652 C 60.2627 56.3047 66.1948 51.9561 71.583 45.4404 C 79.4014 35.9893 84.2847 24.1787 85.3936 12.084 L 89.4009 12.3828 C 88.2314 25.2939 83.0259 37.9053 74.6831 47.9912 Z");

            _iconsByKey.put(key, icon);
        }

        return icon;
    }
    /**
     * The single-string form with two closed subpaths, following the same lookup-build-store
     * steps.
     */
    public PathIcon getLabelIcon()
    {
        String key = "Label";
        PathIcon icon = checkForIcon(key);

        if (icon == null)
        {
            icon = new PathIcon(0, 100, "M 77.6729 10 L 77.6729 16.4902 L 22.3271 16.4902 L 22.3271 10 L 19.9033 10 L 19.9033 16.4902 L 19.9033 26.6172 L 19.9033 33.1084 L 22.3271 33.1084 L 22.3271 26.6172 L 44.937 26.6172 L 44.937 88.7881 L 38.4463 88.7881 L 38.4463 91.2119 L 44.937 91.2119 L 55.0635 91.2119 L 61.5537 91.2119 L 61.5537 88.7881 L 55.0635 88.7881 L 55.0635 26.6172 L 77.6729 26.6172 L 77.6729 33.1084 L 80.0967 33.1084 L 80.0967 26.6172 L 80.0967 16.4902 L 80.0967 10 L 77.6729 10 ZM 52.6396 24.1934 L 52.6396 88.7881 L 47.3608 88.7881 L 47.3608 24.1934 L 22.3271 24.1934 L 22.3271 18.9141 L 77.6729 18.9141 L 77.6729 24.1934 L 52.6396 24.1934 Z");

            _iconsByKey.put(key, icon);
        }

        return icon;
    }
    /**
     * The single-string form, two closed subpaths, second argument 100.
     */
    public PathIcon getSelectIcon()
    {
        String key = "Select";
        PathIcon icon = checkForIcon(key);

        if (icon == null)
        {
            icon = new PathIcon(0, 100, "M 50.335 91.5342 L 44.313 69.2363 L 24.5625 77.748 L 33.6187 6.7227 L 76.2461 64.0938 L 56.1484 66.1377 L 62.4976 88.4424 L 50.335 91.5342 ZM 45.9946 65.7539 L 52.1289 88.4658 L 59.3501 86.6299 L 52.8867 63.9248 L 71.5566 62.0254 L 35.3345 13.2773 L 27.6348 73.668 L 45.9946 65.7539 Z");

            _iconsByKey.put(key, icon);
        }

        return icon;
    }
    /**
     * Three parts. The first two pass identical createColor arguments, and the third passes 0. The
     * third part's string is the same as the last part of getBackgroundColorIcon, so the two icons
     * share that piece.
     */
    public PathIcon getStrokeColorIcon()
    {
        String key = "StrokeColor";
        PathIcon icon = checkForIcon(key);

        if (icon == null)
        {
            ArrayList<PathIconPart> parts = new ArrayList<PathIconPart>();

            parts.add(new PathIconPart(ColorUtility.createColor(255, 0, 0, 0),
                "M 31.9746 64.084 L 81.9233 14.1338 L 71.79 4 L 21.8403 53.9492 L 18.0767 67.8467 L 31.9746 64.084 ZM 79.7075 14.1338 L 31.4067 62.4355 L 23.4883 54.5176 L 71.79 6.2158 L 79.7075 14.1338 ZM 22.876 56.1211 L 29.8032 63.0479 L 20.3027 65.6211 L 22.876 56.1211 Z"));

            parts.add(new PathIconPart(ColorUtility.createColor(255, 0, 0, 0),
                "M 16.106 71 L 83.894 71 L 83.894 69.4238 L 16.106 69.4238 L 16.106 71 Z"));

            // This part's string appears unchanged as the last part of getBackgroundColorIcon.
            parts.add(new PathIconPart(0, "M 87.5 94 L 12.5 94 L 12.5 79 L 87.5 79 L 87.5 94 Z"));

            icon = new PathIcon(0, 100, parts);

            _iconsByKey.put(key, icon);
        }

        return icon;
    }
    /**
     * Mirrors getStrokeColorIcon: two parts built with the same createColor arguments, followed by
     * the shared part passed with 0.
     */
    public PathIcon getBackgroundColorIcon()
    {
        String key = "BackgroundColor";
        PathIcon icon = checkForIcon(key);

        if (icon == null)
        {
            ArrayList<PathIconPart> parts = new ArrayList<PathIconPart>();
            
            parts.add(new PathIconPart(ColorUtility.createColor(255, 0, 0, 0),
                "M 75.0249 45.0938 L 76.1841 43.9414 L 51.5381 19.1719 L 51.5381 4 L 49.9033 4 L 49.9033 17.5293 L 43.668 11.1787 L 42.4253 12.3311 L 44.6489 14.5654 L 17.5146 41.835 L 45.6733 70.1348 L 72.8071 42.8652 L 75.0249 45.0938 ZM 45.6733 67.8164 L 19.8213 41.835 L 45.6733 15.8545 L 49.9033 20.1055 L 49.9033 30.5215 C 48.5376 30.6992 47.2729 31.3145 46.2832 32.3096 C 43.8398 34.7656 43.8398 38.7607 46.2832 41.2158 C 47.4688 42.4072 49.0444 43.0635 50.7212 43.0635 C 52.3975 43.0635 53.9731 42.4072 55.1582 41.2158 L 55.1577 41.2158 C 57.6021 38.7607 57.6021 34.7656 55.1582 32.3096 C 54.1685 31.3145 52.9043 30.6992 51.5381 30.5215 L 51.5381 21.748 L 71.5254 41.835 L 45.6733 67.8164 ZM 51.5381 36.7246 L 51.5381 32.1768 C 52.4648 32.3418 53.3198 32.7793 53.999 33.4619 C 55.8105 35.2822 55.8105 38.2432 53.9995 40.0635 L 53.999 40.0635 C 53.1235 40.9434 51.9595 41.4287 50.7212 41.4287 C 49.4829 41.4287 48.3184 40.9434 47.4424 40.0635 C 45.6313 38.2432 45.6313 35.2822 47.4424 33.4619 C 48.1221 32.7793 48.9766 32.3428 49.9033 32.1768 L 49.9033 36.7246 L 51.5381 36.7246 Z")); 

            parts.add(new PathIconPart(ColorUtility.createColor(255, 0, 0, 0),
                "M 76.1147 53.0391 L 75.5508 52.502 L 74.9868 53.0391 C 74.335 53.6602 68.6162 59.2119 68.6162 62.8525 C 68.6162 66.6934 71.7271 69.8174 75.5508 69.8174 C 79.3745 69.8174 82.4854 66.6934 82.4854 62.8525 C 82.4854 59.2119 76.7666 53.6602 76.1147 53.0391 ZM 75.5508 68.1826 C 72.6284 68.1826 70.251 65.792 70.251 62.8525 C 70.251 60.6084 73.6758 56.6768 75.5508 54.7783 C 77.4263 56.6758 80.8506 60.6055 80.8506 62.8525 C 80.8506 65.792 78.4731 68.1826 75.5508 68.1826 Z")); 

            // The same literal as the third part of getStrokeColorIcon. Editing it in one place
            // leaves the other icon unchanged.
            parts.add(new PathIconPart(0, "M 87.5 94 L 12.5 94 L 12.5 79 L 87.5 79 L 87.5 94 Z"));

            icon = new PathIcon(0, 100, parts);

            _iconsByKey.put(key, icon);
        }

        return icon;
    }
    /**
     * The first of three getters (along with the More and Less variants) whose first two parts are
     * identical strings. Only the third part differs between them, so a change to the shared
     * pieces has to be repeated in all three.
     */
    public PathIcon getStrokeThicknessIcon()
    {
        String key = "StrokeThickness";
        PathIcon icon = checkForIcon(key);

        if (icon == null)
        {
            ArrayList<PathIconPart> parts = new ArrayList<PathIconPart>();
            
            // Repeated verbatim in getStrokeThicknessMoreIcon and getStrokeThicknessLessIcon.
            parts.add(new PathIconPart(0,
                "M 24.895 83.3291 L 87.5176 20.7051 L 74.8125 8 L 12.1895 70.623 L 7.4707 88.0469 L 24.895 83.3291 ZM 84.7393 20.7051 L 24.1831 81.2627 L 14.2559 71.335 L 74.8125 10.7783 L 84.7393 20.7051 ZM 13.4878 73.3457 L 22.1729 82.0303 L 10.2617 85.2559 L 13.4878 73.3457 Z"));

            parts.add(new PathIconPart(0, "M 5 92 L 89.9883 92 L 89.9883 90.0234 L 5 90.0234 L 5 92 Z"));

            // The part that sets this icon apart from the More and Less variants. Unlike the other
            // parts, it holds two subpaths.
            parts.add(new PathIconPart(0,
                "M 85.4941 68.999 L 78.4941 68.999 L 78.4941 60 L 69.4941 60 L 69.4941 53 L 78.4941 53 L 78.4941 44 L 85.4941 44 L 85.4941 53 L 94.4941 53 L 94.4941 60 L 85.4941 60 L 85.4941 68.999 ZM 80.4941 67 L 83.4941 67 L 83.4941 58 L 92.4941 58 L 92.4941 55 L 83.4941 55 L 83.4941 46 L 80.4941 46 L 80.4941 55 L 71.4941 55 L 71.4941 58 L 80.4941 58 L 80.4941 67 Z"));            
            
            icon = new PathIcon(0, 100, parts);

            _iconsByKey.put(key, icon);
        }

        return icon;
    }
    /**
     * The same first two parts as getStrokeThicknessIcon. Its third part is a single subpath,
     * where getStrokeThicknessIcon's has two.
     */
    public PathIcon getStrokeThicknessMoreIcon()
    {
        String key = "StrokeThicknessMore";
        PathIcon icon = checkForIcon(key);

        if (icon == null)
        {
            ArrayList<PathIconPart> parts = new ArrayList<PathIconPart>();
            
            parts.add(new PathIconPart(0,
                "M 24.895 83.3291 L 87.5176 20.7051 L 74.8125 8 L 12.1895 70.623 L 7.4707 88.0469 L 24.895 83.3291 ZM 84.7393 20.7051 L 24.1831 81.2627 L 14.2559 71.335 L 74.8125 10.7783 L 84.7393 20.7051 ZM 13.4878 73.3457 L 22.1729 82.0303 L 10.2617 85.2559 L 13.4878 73.3457 Z"));

            parts.add(new PathIconPart(0, "M 5 92 L 89.9883 92 L 89.9883 90.0234 L 5 90.0234 L 5 92 Z"));

            parts.add(new PathIconPart(0,
                "M 94.7471 53 L 85.7471 53 L 85.7471 44 L 78.7471 44 L 78.7471 53 L 69.7471 53 L 69.7471 60 L 78.7471 60 L 78.7471 69 L 85.7471 69 L 85.7471 60 L 94.7471 60 L 94.7471 53 Z"));
            
            icon = new PathIcon(0, 100, parts);

            _iconsByKey.put(key, icon);
        }

        return icon;
    }
    /**
     * The same first two parts as getStrokeThicknessIcon. Its third part is the shortest of the
     * three variants: one closed path of five points.
     */
    public PathIcon getStrokeThicknessLessIcon()
    {
        String key = "StrokeThicknessLess";
        PathIcon icon = checkForIcon(key);

        if (icon == null)
        {
            ArrayList<PathIconPart> parts = new ArrayList<PathIconPart>();
            
            parts.add(new PathIconPart(0,
                "M 24.895 83.3291 L 87.5176 20.7051 L 74.8125 8 L 12.1895 70.623 L 7.4707 88.0469 L 24.895 83.3291 ZM 84.7393 20.7051 L 24.1831 81.2627 L 14.2559 71.335 L 74.8125 10.7783 L 84.7393 20.7051 ZM 13.4878 73.3457 L 22.1729 82.0303 L 10.2617 85.2559 L 13.4878 73.3457 Z"));

            parts.add(new PathIconPart(0, "M 5 92 L 89.9883 92 L 89.9883 90.0234 L 5 90.0234 L 5 92 Z"));

            parts.add(new PathIconPart(0, "M 94.7471 60 L 69.7471 60 L 69.7471 53 L 94.7471 53 L 94.7471 60 Z"));
            
            icon = new PathIcon(0, 100, parts);

            _iconsByKey.put(key, icon);
        }

        return icon;
    }
    /**
     * One literal holding several subpaths. The first three are separated by "Z M" with a space,
     * and the rest by "ZM", so both separators appear in the same string.
     */
    public PathIcon getDeleteIcon()
    {
        String key = "Delete";
        PathIcon icon = checkForIcon(key);

        if (icon == null)
        {
            icon = new PathIcon(0, 100, "M 39.8862 49.3789 L 37.6001 49.3789 L 37.6001 79.9912 L 39.8862 79.9912 L 39.8862 49.3789 Z M 51.0542 49.3789 L 48.7681 49.3789 L 48.7681 80.2051 L 51.0542 80.2051 L 51.0542 49.3789 Z M 62.3999 49.3789 L 60.1138 49.3789 L 60.1138 80.2051 L 62.3999 80.2051 L 62.3999 49.3789 Z M 77.2573 19.4854 L 60.7422 19.4854 L 60.7422 11 C 60.7422 9.8184 59.7808 8.8574 58.5991 8.8574 L 41.4009 8.8574 C 40.2192 8.8574 39.2578 9.8184 39.2578 11 L 39.2578 19.4854 L 22.7427 19.4854 C 21.561 19.4854 20.5996 20.4463 20.5996 21.6279 L 20.5996 35.04 C 20.5996 36.2217 21.561 37.1826 22.7427 37.1826 L 25.7373 37.1826 L 25.7373 89 C 25.7373 90.1816 26.6987 91.1426 27.8804 91.1426 L 72.1196 91.1426 C 73.3013 91.1426 74.2627 90.1816 74.2627 89 L 74.2627 37.1826 L 77.2573 37.1826 C 78.439 37.1826 79.4004 36.2217 79.4004 35.04 L 79.4004 21.6279 C 79.4004 20.4463 78.439 19.4854 77.2573 19.4854 ZM 41.5439 11.1426 L 58.4561 11.1426 L 58.4561 19.1416 L 41.5439 19.1416 L 41.5439 11.1426 ZM 71.9766 88.8574 L 28.0234 88.8574 L 28.0234 37.1973 L 71.9766 37.1973 L 71.9766 88.8574 ZM 77.1143 34.8975 L 22.8857 34.8975 L 22.8857 21.7705 L 77.1143 21.7705 L 77.1143 34.8975 Z");

            _iconsByKey.put(key, icon);
        }

        return icon;
    }
    /**
     * A single string made of many closed subpaths. It is stored under the key "Opacity", separate
     * from the OpacityLess and OpacityMore entries.
     */
    public PathIcon getOpacityIcon()
    {
        String key = "Opacity";
        PathIcon icon = checkForIcon(key);

        if (icon == null)
        {
            icon = new PathIcon(0, 100, "M 87.0762 8.8574 L 83.8438 8.8574 L 73.9614 8.8574 L 70.729 8.8574 L 60.8467 8.8574 L 57.6138 8.8574 L 47.7319 8.8574 L 44.4995 8.8574 L 34.6172 8.8574 L 31.3848 8.8574 L 21.9717 8.8574 L 21.9717 18.2695 L 21.9717 21.502 L 21.9717 21.9727 L 8.8569 21.9727 L 8.8569 91.1426 L 78.0283 91.1426 L 78.0283 78.0273 L 80.2461 78.0273 L 83.4785 78.0273 L 91.1431 78.0273 L 91.1431 70.3643 L 91.1431 67.1318 L 91.1431 57.25 L 91.1431 54.0176 L 91.1431 44.1348 L 91.1431 40.9023 L 91.1431 31.0205 L 91.1431 27.7881 L 91.1431 17.9053 L 91.1431 14.6729 L 91.1431 8.8574 L 87.0762 8.8574 ZM 88.8569 11.1426 L 88.8569 16.958 L 78.0283 27.7871 L 78.0283 21.9727 L 73.9609 21.9727 L 84.791 11.1426 L 88.8569 11.1426 ZM 75.7422 72.6504 L 75.7422 75.7422 L 72.6499 75.7422 L 75.7422 72.6504 ZM 69.4165 75.7422 L 59.5352 75.7422 L 74.1958 61.0811 L 75.7422 59.5352 L 75.7422 69.417 L 69.4165 75.7422 ZM 72.5796 59.4648 L 56.3018 75.7422 L 46.4204 75.7422 L 67.6387 54.5234 L 75.7422 46.4209 L 75.7422 56.3027 L 72.5796 59.4648 ZM 66.0225 52.9082 L 43.187 75.7422 L 33.3057 75.7422 L 61.0811 47.9668 L 75.7422 33.3057 L 75.7422 43.1875 L 66.0225 52.9082 ZM 59.4648 46.3496 L 30.0723 75.7422 L 24.2578 75.7422 L 24.2578 71.6758 L 65.1084 30.8252 L 71.6753 24.2578 L 75.7422 24.2578 L 75.7422 30.0732 L 59.4648 46.3496 ZM 24.2578 29.0977 L 24.2578 24.2578 L 29.0981 24.2578 L 24.2578 29.0977 ZM 32.3311 24.2578 L 42.2134 24.2578 L 24.2578 42.2129 L 24.2578 32.3311 L 32.3311 24.2578 ZM 41.4092 28.2939 L 45.4458 24.2578 L 55.3276 24.2578 L 46.3501 33.2354 L 24.2578 55.3271 L 24.2578 45.4463 L 41.4092 28.2939 ZM 47.9668 34.8516 L 58.5605 24.2578 L 68.4424 24.2578 L 52.9077 39.793 L 24.2578 68.4424 L 24.2578 58.5605 L 47.9668 34.8516 ZM 81.5576 11.1426 L 70.7275 21.9727 L 60.8457 21.9727 L 71.6763 11.1426 L 81.5576 11.1426 ZM 68.4429 11.1426 L 57.6128 21.9727 L 47.731 21.9727 L 58.5615 11.1426 L 68.4429 11.1426 ZM 55.3281 11.1426 L 45.2026 21.2686 L 44.4985 21.9727 L 34.6162 21.9727 L 34.8516 21.7363 L 45.4468 11.1426 L 55.3281 11.1426 ZM 24.2578 11.1426 L 29.0986 11.1426 L 26.6782 13.5635 L 24.2578 15.9834 L 24.2578 11.1426 ZM 24.2578 19.2168 L 28.2944 15.1797 L 32.332 11.1426 L 42.2134 11.1426 L 33.2354 20.1211 L 31.3833 21.9727 L 24.2578 21.9727 L 24.2578 19.2168 ZM 75.7422 88.8574 L 11.1431 88.8574 L 11.1431 24.2578 L 21.9717 24.2578 L 21.9717 31.3838 L 21.9717 34.6162 L 21.9717 44.499 L 21.9717 47.7314 L 21.9717 57.6133 L 21.9717 60.8457 L 21.9717 70.7285 L 21.9717 73.9609 L 21.9717 78.0273 L 27.7871 78.0273 L 31.0195 78.0273 L 40.9019 78.0273 L 44.1343 78.0273 L 54.0166 78.0273 L 57.249 78.0273 L 67.1313 78.0273 L 70.3638 78.0273 L 75.7422 78.0273 L 75.7422 88.8574 ZM 88.8569 75.7422 L 85.7646 75.7422 L 87.3105 74.1953 L 88.8569 72.6504 L 88.8569 75.7422 ZM 88.8569 69.417 L 85.6948 72.5801 L 82.5317 75.7422 L 78.0283 75.7422 L 78.0283 70.3643 L 80.7534 67.6387 L 88.8569 59.5361 L 88.8569 69.417 ZM 88.8569 56.3027 L 79.1372 66.0225 L 78.0283 67.1309 L 78.0283 57.249 L 88.8569 46.4209 L 88.8569 56.3027 ZM 88.8569 43.1875 L 78.0283 54.0166 L 78.0283 44.1348 L 88.8569 33.3066 L 88.8569 43.1875 ZM 88.8569 30.0732 L 78.0283 40.9023 L 78.0283 31.0195 L 88.8569 20.1914 L 88.8569 30.0732 Z");

            _iconsByKey.put(key, icon);
        }

        return icon;
    }
    /**
     * Its path string starts with exactly the same two subpaths that make up the whole of
     * getOpacityMoreIcon's string, then adds two more.
     */
    public PathIcon getOpacityLessIcon()
    {
        String key = "OpacityLess";
        PathIcon icon = checkForIcon(key);

        if (icon == null)
        {
            icon = new PathIcon(0, 100, "M 91.25 8.75 L 22.0513 8.75 L 22.0513 22.0508 L 8.75 22.0508 L 8.75 91.25 L 77.9487 91.25 L 77.9487 77.9492 L 91.25 77.9492 L 91.25 8.75 ZM 75.3374 88.6387 L 11.3613 88.6387 L 11.3613 24.6621 L 22.0513 24.6621 L 22.0513 77.9492 L 75.3374 77.9492 L 75.3374 88.6387 ZM 75.3374 75.3379 L 24.6626 75.3379 L 24.6626 24.6621 L 75.3374 24.6621 L 75.3374 75.3379 ZM 88.6387 75.3379 L 77.9487 75.3379 L 77.9487 22.0508 L 24.6626 22.0508 L 24.6626 11.3613 L 88.6387 11.3613 L 88.6387 75.3379 Z");

            _iconsByKey.put(key, icon);
        }

        return icon;
    }
    /**
     * Its string is a prefix of getOpacityLessIcon's: the same first two subpaths without the last
     * two. The two literals must be edited together to keep that relationship.
     */
    public PathIcon getOpacityMoreIcon()
    {
        String key = "OpacityMore";
        PathIcon icon = checkForIcon(key);

        if (icon == null)
        {
            icon = new PathIcon(0, 100, "M 91.25 8.75 L 22.0513 8.75 L 22.0513 22.0508 L 8.75 22.0508 L 8.75 91.25 L 77.9487 91.25 L 77.9487 77.9492 L 91.25 77.9492 L 91.25 8.75 ZM 75.3374 88.6387 L 11.3613 88.6387 L 11.3613 24.6621 L 22.0513 24.6621 L 22.0513 77.9492 L 75.3374 77.9492 L 75.3374 88.6387 Z");

            _iconsByKey.put(key, icon);
        }

        return icon;
    }
    /**
     * Both parts are created as locals before being added. Each passes true and a colour from
     * createColor, and the two createColor calls use different arguments.
     */
    public PathIcon getTransparentColorIcon()
    {
        String key = "TransparentColor";
        PathIcon icon = checkForIcon(key);

        if (icon == null)
        {
            ArrayList<PathIconPart> parts = new ArrayList<PathIconPart>();
            // The path closes with a lowercase z and lists later points without repeating L, so
            // the one L applies to the following coordinate pairs.
            PathIconPart part = new PathIconPart(ColorUtility.createColor(255, 0, 0, 0), true,
                "M0,0 L0,20 20,20 20,0 z");
            // An open path with no closing z, added second.
            PathIconPart part2 = new PathIconPart(ColorUtility.createColor(255, 255, 0, 0), true,
                "M20,0 L0,20");

            parts.add(part);
            parts.add(part2);                

            // Passes 20 as the second argument, as does getWhiteColorIcon below.
            icon = new PathIcon(0, 20, parts);
            _iconsByKey.put(key, icon);
        }

        return icon;
    }
    /**
     * Two parts share the exact same path string. They differ in their createColor arguments and
     * their boolean flag (false for part2, true for part).
     */
    public PathIcon getWhiteColorIcon()
    {
        String key = "WhiteColor";
        PathIcon icon = checkForIcon(key);

        if (icon == null)
        {
            ArrayList<PathIconPart> parts = new ArrayList<PathIconPart>();
            PathIconPart part = new PathIconPart(ColorUtility.createColor(255, 0, 0, 0), true,
                "M0,0 L0,20 20,20 20,0 z");

            PathIconPart part2 = new PathIconPart(ColorUtility.createColor(255, 255, 255, 255), false,
                "M0,0 L0,20 20,20 20,0 z");

            // part2 is added before part, the reverse of the order they are declared. Swapping
            // these two add calls changes the order in which PathIcon receives them.
            parts.add(part2);
            parts.add(part);

            icon = new PathIcon(0, 20, parts);
            _iconsByKey.put(key, icon);
        }

        return icon;
    }
    /**
     * The single-string form. Its path uses lowercase z, comma-separated pairs and implicit
     * repeated L commands, the same style as the transparent and white colour icons.
     */
    public PathIcon getSaveIcon()
    {
        String key = "Save";
        PathIcon icon = checkForIcon(key);

        if (icon == null)
        {
            icon = new PathIcon(0, 100, "M0.5,0.5 L0.5,100.5 100.5,100.5 100.5,20.5 80.5,0.5 z M10.5,5.5 L10.5,35.5 80.5,35.5 80.5,5.5 z M55.5,10.5 L55.5,30.5 70.5,30.5 70.5,10.5 z M10.452,45.5 L85.45181,45.650949 85.549997,90 10.55019,89.849051 z M20.5,55.5 L75.5,55.5 75.5,60.5 20.5,60.5 z M20.5,65.5 L75.5,65.5 75.5,70.5 20.5,70.5 z M20.5,75.5 L75.5,75.5 75.5,80.5 C75.5,80.5 20.5,80.5 20.5,80.5 z");

            _iconsByKey.put(key, icon);
        }

        return icon;
    }
    /**
     * The key "FontLetterT" does not follow the method name, as most keys do. Callers only ever
     * use the method, so the key simply has to stay distinct from every other getter's key.
     */
    public PathIcon getFontIcon()
    {
        String key = "FontLetterT";
        PathIcon icon = checkForIcon(key);

        if (icon == null)
        {
            // A single string with two closed subpaths and 100 as the second argument.
            icon = new PathIcon(0, 100, "M 20 15 L 20 25 L 45 25 L 45 85 L 55 85 L 55 25 L 80 25 L 80 15 L 20 15 ZM 53 23 L 53 83 L 47 83 L 47 23 L 22 23 L 22 17 L 78 17 L 78 23 L 53 23 Z");

            _iconsByKey.put(key, icon);
        }

        return icon;
    }
    /**
     * Two parts. The second is the same string used as a part in getFontSizeMoreIcon and
     * getFontSizeLessIcon, so the three icons share it.
     */
    public PathIcon getFontSizeIcon()
    {
        String key = "FontSize";
        PathIcon icon = checkForIcon(key);

        if (icon == null)
        {
            ArrayList<PathIconPart> parts = new ArrayList<PathIconPart>();
            
            parts.add(new PathIconPart(0,
                "M 78 69.999 L 71 69.999 L 71 61 L 62 61 L 62 54 L 71 54 L 71 45 L 78 45 L 78 54 L 87 54 L 87 61 L 78 61 L 78 69.999 ZM 73 68 L 76 68 L 76 59 L 85 59 L 85 56 L 76 56 L 76 47 L 73 47 L 73 56 L 64 56 L 64 59 L 73 59 L 73 68 Z"));

            // Shared verbatim with the font size More and Less getters. Editing it here alone
            // would leave those two unchanged.
            parts.add(new PathIconPart(0,
                "M 13 15 L 13 25 L 38 25 L 38 85 L 48 85 L 48 25 L 73 25 L 73 15 L 13 15 ZM 46 23 L 46 83 L 40 83 L 40 23 L 15 23 L 15 17 L 71 17 L 71 23 L 46 23 Z"));            
            
            icon = new PathIcon(0, 100, parts);

            _iconsByKey.put(key, icon);
        }

        return icon;
    }
    /**
     * Its shared part is added second, as in getFontSizeIcon. The first part is a single subpath,
     * where getFontSizeIcon's first part has two.
     */
    public PathIcon getFontSizeMoreIcon()
    {
        String key = "FontSizeMore";
        PathIcon icon = checkForIcon(key);

        if (icon == null)
        {
            ArrayList<PathIconPart> parts = new ArrayList<PathIconPart>();
            
            parts.add(new PathIconPart(0,
                "M 87 54 L 78 54 L 78 45 L 71 45 L 71 54 L 62 54 L 62 61 L 71 61 L 71 70 L 78 70 L 78 61 L 87 61 L 87 54 Z"));

            parts.add(new PathIconPart(0,
                "M 13 15 L 13 25 L 38 25 L 38 85 L 48 85 L 48 25 L 73 25 L 73 15 L 13 15 ZM 46 23 L 46 83 L 40 83 L 40 23 L 15 23 L 15 17 L 71 17 L 71 23 L 46 23 Z"));            
            
            icon = new PathIcon(0, 100, parts);

            _iconsByKey.put(key, icon);
        }

        return icon;
    }
    /**
     * The reverse of the other two font size getters: the shared part is added first, and the
     * differing part is added after it.
     */
    public PathIcon getFontSizeLessIcon()
    {
        String key = "FontSizeLess";
        PathIcon icon = checkForIcon(key);

        if (icon == null)
        {
            ArrayList<PathIconPart> parts = new ArrayList<PathIconPart>();
            
            parts.add(new PathIconPart(0,
                "M 13 15 L 13 25 L 38 25 L 38 85 L 48 85 L 48 25 L 73 25 L 73 15 L 13 15 ZM 46 23 L 46 83 L 40 83 L 40 23 L 15 23 L 15 17 L 71 17 L 71 23 L 46 23 Z"));

            // A single closed path of five points, the smallest part among the three font size
            // variants.
            parts.add(new PathIconPart(0,
                "M 87 61 L 62 61 L 62 54 L 87 54 L 87 61 Z")); 
            
            icon = new PathIcon(0, 100, parts);

            _iconsByKey.put(key, icon);
        }

        return icon;
    }
    /**
     * The single-string form with 20 as the second argument. Its path is one closed subpath of
     * four points.
     */
    public PathIcon getDropDownArrowIcon()
    {
        String key = "DropDownArrow";
        PathIcon icon = checkForIcon(key);

        if (icon == null)
        {
            icon = new PathIcon(0, 20, "M 14.0762 7.9619 L 10 12.0381 L 5.9233 7.9619 L 14.0762 7.9619 Z");

            _iconsByKey.put(key, icon);
        }

        return icon;
    }
    /**
     * The last getter, with the same lookup-build-store steps. Its single path mixes C curve
     * commands with L line commands inside one closed subpath.
     */
    public PathIcon getUndoIcon()
    {
        String key = "Undo";
        PathIcon icon = checkForIcon(key);

        if (icon == null)
        {
            // A single closed subpath, so the whole icon lives in this one literal and is passed
            // to the constructor with 100.
            icon = new PathIcon(0, 100, "M 18 73 C 28.0474 89.3721 49.3921 94.8701 65.6729 85.4707 C 82.2388 75.9063 87.6812 54.3242 77.8491 37.2949 C 68.7485 21.5322 49.9263 15.3379 34 22 L 27 10 L 17 36 L 45 41 L 38 30 C 49.7222 25.6758 63.7129 30.127 70.3511 41.624 C 77.7202 54.3877 73.6396 70.5625 61.209 77.7393 C 49.0645 84.751 33.5811 80.1064 26 68 L 18 73 Z");

            _iconsByKey.put(key, icon);
        }

        return icon;
    }

}
