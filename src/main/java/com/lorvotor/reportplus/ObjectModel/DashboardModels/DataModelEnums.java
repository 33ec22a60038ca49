/*
 * Nested public enums supplying every fixed set of options that the dashboard model classes store,
 * so fields hold typed values such as DataModelEnums.BandColorType rather than raw numbers or
 * strings. The outer class has no fields or methods. Each nested enum is static by language rule,
 * so it is reached through the outer class name. Several enums repeat the same constant names but
 * remain separate, unrelated types.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

public class DataModelEnums {

    /**
     * Held by PivotTableValueField.summarizeByEnum. Declared order fixes ordinal():
     * AggregationTypeNone is 0 and AggregationTypeCOUNT_DISTINCT is 10, so inserting a constant
     * shifts every later ordinal and compareTo result.
     */
    public  enum SummarizeByEnum {
        AggregationTypeNone,
        AggregationTypeAuto,         // The column will be aggregated depends on it's data. Character columns will be aggregated to count, Date columns will use group by and the rest of the data type will be summarized by sum
        AggregationTypeAVG,
        AggregationTypeCOUNT,
        AggregationTypeMAX,
        AggregationTypeMIN,
        AggregationTypeSTDEV,
        AggregationTypeSUM,
        AggregationTypeVAR,
        AggregationTypeCOUNT_ROWS,
        AggregationTypeCOUNT_DISTINCT
    }


    public enum SortTypeEnum {
        SortTypeNone,
        SortTypeAscending,
        SortTypeDescending
    }

    /**
     * The //0 markers in this class record the ordinal of the first constant; here
     * IMAGE_ASPECT_FIT is 0 and IMAGE_FULL_SIZE is 2.
     */
    public   enum AssetContentModeEnum {
        IMAGE_ASPECT_FIT, //0
        IMAGE_ASPECT_FILL,
        IMAGE_FULL_SIZE
    }


    /**
     * Used by the filterRuleValueTypeEnum fields of both FilterRuleValue and PivotTableValueField.
     */
    public    enum FilterRuleValueTypeEnum {
        FILTER_RULE_VALUE_NUMBER, //0
        FILTER_RULE_VALUE_PERCENT,
        FILTER_RULE_VALUE_AVERAGE
    }

    /**
     * Held by FormattingSpec.negativeTypeEnum, next to its separate int negativeColor.
     */
    public   enum NegativeTypeEnum {
        FormattingNegativeTypeMinusSign,
        FormattingNegativeTypeEmpty,
        FormattingNegativeTypeParenthesis
    }


    /**
     * Held by MapSettings.locationType; MapSettings also carries geoLocationColumnName,
     * latLngColumnName and separate latitude and longitude column names.
     */
    public    enum LocationType {
        MK_LOCATION_GEOCODING, //0
        MK_LOCATION_LAT_LNG_SINGLEFIELD,
        MK_LOCATION_LAT_LNG_FIELDS
    }

    public  enum MapType {
        MK_MAP_TYPE_STANDARD,
        MK_MAP_TYPE_SATELLITE,
        MK_MAP_TYPE_HYBRID
    }


    /**
     * Held by EmptyBand.bandTypeEnum.
     */
    public  enum BandTypeEnum {
        CF_BAND_TYPE_PERCENTAGE,
        CF_BAND_TYPE_NUMBER_VALUE
    }


    /**
     * Shared by MinBound and MaxBound, which each pair it with a Number value.
     */
    public  enum BoundTypeEnum {
        CF_BOUND_LOWEST_VALUE,
        CF_BOUND_HIGHEST_VALUE,
        CF_BOUND_NUMBER_VALUE
    }

    /**
     * ForegroundColorType repeats these seven names, but the two enums are distinct types: a
     * BandColorType cannot be assigned to a ForegroundColorType field, and converting needs
     * ForegroundColorType.valueOf(band.name()), which succeeds only because the names match.
     */
    public  enum BandColorType {
        BAND_COLOR_BLUE,
        BAND_COLOR_GREEN,
        BAND_COLOR_RED,
        BAND_COLOR_YELLOW,
        BAND_COLOR_GRAY,
        BAND_COLOR_WHITE,
        BAND_COLOR_NONE
    }

    public  enum ForegroundColorType {
        BAND_COLOR_BLUE,
        BAND_COLOR_GREEN,
        BAND_COLOR_RED,
        BAND_COLOR_YELLOW,
        BAND_COLOR_GRAY,
        BAND_COLOR_WHITE,
        BAND_COLOR_NONE
    }


    /**
     * Fourteen constants, from GTrendLineTypeNone at 0 to GTrendLineTypeWeightedAverage at 13.
     */
    public  enum TrendlineTypeEnum {
        GTrendLineTypeNone,            //0
        GTrendLineTypeLinearFit,
        GTrendLineTypeQuadraticFit,
        GTrendLineTypeCubicFit,
        GTrendLineTypeQuarticFit,
        GTrendLineTypeQuinticFit,
        GTrendLineTypeLogarithmicFit,
        GTrendLineTypeExponentialFit,
        GTrendLineTypePowerLawFit,
        GTrendLineTypeSimpleAverage,
        GTrendLineTypeExponentialAverage,
        GTrendLineTypeModifiedAverage,
        GTrendLineTypeCumulativeAverage,
        GTrendLineTypeWeightedAverage
    }


    /**
     * FilterRule holds this and RuleTextTypeEnum side by side; each starts with a NONE constant at
     * ordinal 0.
     */
    public    enum RuleNumericTypeEnum {
        FILTER_RULE_NONE,    //0
        FILTER_RULE_TOP,
        FILTER_RULE_BOTTOM,
        FILTER_RULE_ABOVE,
        FILTER_RULE_BELOW,
        FILTER_RULE_ABOVE_EQUALS,
        FILTER_RULE_BELOW_EQUALS
    }


    public    enum RuleTextTypeEnum {
        FILTER_RULE_TEXT_NONE,    //0
        FILTER_RULE_TEXT_STARTS,
        FILTER_RULE_TEXT_CONTAINS,
        FILTER_RULE_TEXT_ENDS,
        FILTER_RULE_TEXT_EQUALS
    }


    /**
     * FilterDateRule stores this beside its from and to Date fields.
     */
    public enum FilterDateRuleTypeEnum {
        RPDateFilter_ALLTIME, //0
        RPDateFilter_LASTWEEK,
        RPDateFilter_LASTMONTH,
        RPDateFilter_LASTYEAR,
        RPDateFilter_YTD,
        RPDateFilter_QTD,
        RPDateFilter_MTD,
        RPDateFilter_TODAY,
        RPDateFilter_CUSTOMRANGE
    }

    /**
     * Twenty-four constants, so ordinals run from IG_LINE_CHART at 0 to IG_DOUGHNUT_CHART at 23.
     */
    public  enum ChartTypeEnum {
        IG_LINE_CHART,            // 0
        IG_PIE_CHART,
        IG_BAR_CHART,
        IG_COLUMN_CHART,
        IG_SPLINE_CHART,
        IG_AREA_CHART,
        IG_SPLINEAREA_CHART,
        IG_STEPAREA_CHART,
        IG_STEPLINE_CHART,
        IG_RADIAL_LINES_CHART,
        IG_RADIAL_COLUMNS_CHART,
        IG_RADIAL_PIE_CHART,
        IG_SCATTER_CHART,
        IG_POLAR_SCATTER_CHART,
        IG_POLAR_LINES_CHART,
        IG_POLAR_AREA_CHART,
        IG_COMPOSITE_CHART,
        IG_CANDLESTICK_CHART,
        IG_OHLC_CHART,
        IG_BUBBLE_CHART,
        IG_STACKCOLUMN_CHART,
        IG_STACKAREA_CHART,
        IG_STACKBAR_CHART,
        IG_DOUGHNUT_CHART
    }

    public  enum SettingsDisplayTypeEnum {
        FlipSettings,
        PopupSettings
    }


    /**
     * Held by FormattingSpec.formattingSpecTypeEnum.
     */
    public  enum FormattingSpecTypeEnum {
        FormattingTypeNumber,
        FormattingTypeCurrency,
        FormattingTypePercent,
        FormattingTypeDate
    }


    /**
     * Used by PivotTableField and PivotTableValueField; ordered from DateAggregationYear at 0 to
     * DateAggregationSecond at 5.
     */
    public    enum DateAggregationType {
        DateAggregationYear, //0
        DateAggregationMonth,
        DateAggregationDay,
        DateAggregationHour,
        DateAggregationMinute,
        DateAggregationSecond
    }


    /**
     * RowSeparatorStyle repeats these four names as a separate type; GridSettings has one field of
     * each.
     */
    public    enum ColumnSeparatorStyle {
        GRID_LINESEPARATOR_NONE,    //0
        GRID_LINESEPARATOR_TITLEONLY,
        GRID_LINESEPARATOR_TITLEANDTOTALS,
        GRID_LINESEPARATOR_ALL
    }


    public    enum RowSeparatorStyle {
        GRID_LINESEPARATOR_NONE,    //0
        GRID_LINESEPARATOR_TITLEONLY,
        GRID_LINESEPARATOR_TITLEANDTOTALS,
        GRID_LINESEPARATOR_ALL
    }


    /**
     * Lacks the inherited option, so UITextAlignmentLeft has ordinal 0 here but 1 in
     * ValueTextAlignment and TitleAlignment; ordinals do not carry across these enums.
     */
    public    enum ValueNumericAlignment {
        UITextAlignmentLeft, //0
        UITextAlignmentCenter,
        UITextAlignmentRight
    }


    public    enum ValueTextAlignment {
        UITextAlignmentInherited, //0
        UITextAlignmentLeft,
        UITextAlignmentCenter,
        UITextAlignmentRight
    }


    public    enum TitleAlignment {
        UITextAlignmentInherited, //0
        UITextAlignmentLeft,
        UITextAlignmentCenter,
        UITextAlignmentRight
    }


    /**
     * Held by FilterSpec.xmlaElementType.
     */
    public    enum XmlaElementType {
        XMLA_DIMENSION, //0
        XMLA_HIERARCHY,
        XMLA_LEVEL,
        XMLA_MEMBER,
        XMLA_SET
    }

    /**
     * CFShapeTypeNotSet and CFShapeTypeNone are separate constants, at ordinals 0 and 1.
     */
    public    enum CFShapeType {
        CFShapeTypeNotSet,    //0
        CFShapeTypeNone,
        CFShapeTypeCircle,
        CFShapeTypeArrowUp,
        CFShapeTypeArrowRight,
        CFShapeTypeArrowDown,
        CFShapeTypeArrowLeft,
        CFShapeTypeDash
    }


    /**
     * Held by GeneralSettings.renderReportType.
     */
    public    enum RenderReportType {
        RenderReportTypeNone, //0
        RenderReportTypeReport,
        RenderReportTypeData
    }

    /**
     * Held by FilterSpec.columnType.
     */
    public    enum ColumnType {
        STRING, //0
        NUMBER,
        DATE,
        DATETIME,
        TIME
    }


    public    enum HierarchyOriginType {
        SSAS_MD_USER_DEFINED,        // if ORIGINATING_ATTRIBUTE is not available then the level hierarchy is user defined
        SSAS_MD_SYSTEM_ENABLED,      // if HIERARCHY_IS_VISIBLE is true and ORIGINATING_ATTRIBUTE is available then the level hierarchy is system defined for an enabled attribute
        SSAS_MD_SYSTEM_INTERNAL
    }

    public    enum XmlaDimensionType {
        XmlaDimensionTypeRegular,
        XmlaDimensionTypeDate
    }


    public    enum WidgetActionParameterType {
        WidgetActionParameterTypeColumn, //0
        WidgetActionParameterTypeLiteral,
        WidgetActionParameterTypeGlobalFilter
    }


    public    enum WidgetActionType {
        WidgetActionTypeOpenDashboard, //0
        WidgetActionTypeOpenUrl
    }


    /**
     * The trailing comma after the last constant is legal Java and adds no constant.
     */
    public    enum WidgetActionsTriggerType {
        WidgetActionsTriggerRowTap, //0
        WidgetActionsTriggerMaximize,
    }

    /**
     * GaugeViewTypeEnum also declares BULLET_GRAPH at ordinal 3, but as a different type;
     * GaugeConfig stores only a GaugeViewTypeEnum.
     */
    public    enum GaugeTypeEnum {
        LINEAR_GAUGE, //0
        CIRCULAR_GAUGE,
        SINGLE_VALUE,
        BULLET_GRAPH
    }

    public    enum GaugeViewTypeEnum {
        ALL_VALUES, //0
        FIRST_VALUE,
        AVERAGE,
        BULLET_GRAPH
    }

    public   enum ServiceAuthenticationMethodEnum {
        WindowsBaseAuthentication,
        FormBaseAuthentication,
        Office365Authentication,
        WebLoginAuthentication
    }

    public    enum SingleRowOrientation {
        HORIZONTAL, //0
        VERTICAL
    }

}
