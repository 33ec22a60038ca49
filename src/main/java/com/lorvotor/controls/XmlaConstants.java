package com.lorvotor.controls;

/**
 * A class for holding constants used in communication with an XMLA source.
 */
public class XmlaConstants
{
    /**
     * The row element name.
     */
    public static final String RowStringConstant = "row";

    /**
     * Schema discovery constant.
     */
    public static final String SchemaCatalogsStringConstant = "DBSCHEMA_CATALOGS";

    /**
     * The 'DataSourceInfo' property name.
     */
    public static final String DataSourceInfoStringConstant = "DataSourceInfo";

    /**
     * The 'PropertyList' element name.
     */
    public static final String PropertyListStringConstant = "PropertyList";

    // Discover request properties.
    /**
     * The name of the catalog property in discover requests.
     */
    public static final String CatalogPropertyNameStringConstant = "Catalog";

    /// <summary>
    /// A 'SCHEMA_NAME' identifier.
    /// </summary>
    public static final String SchemaNameStringConstant = "SCHEMA_NAME";

    /**
     * A 'CATALOG_NAME' identifier.
     */
    public static final String CatalogNameStringConstant = "CATALOG_NAME";

    /**
     * Cube schema constant.
     */
    public static final String SchemaCubesStringConstant = "MDSCHEMA_CUBES";

    /**
     * Measure group schema constant.
     */
    public static final String SchemaMeasureGroupsStringConstant = "MDSCHEMA_MEASUREGROUPS";

    /**
     * Measure group dimension schema constant.
     */
    public static final String SchemaMeasureGroupDimensionsStringConstant = "MDSCHEMA_MEASUREGROUP_DIMENSIONS";

    /**
     * Dimension schema constant.
     */
    public static final String SchemaDimensionsStringConstant = "MDSCHEMA_DIMENSIONS";

    /**
     * Hierarchy schema constant.
     */
    public static final String SchemaHierarchiesStringConstant = "MDSCHEMA_HIERARCHIES";

    /**
     * Level schema constant.
     */
    public static final String SchemaLevelsStringConstant = "MDSCHEMA_LEVELS";

    /**
     * Measure schema constant.
     */
    public static final String SchemaMeasuresStringConstant = "MDSCHEMA_MEASURES";

    /**
     * Member schema constant.
     */
    public static final String SchemaMembersStringConstant = "MDSCHEMA_MEMBERS";

    // Schema metadata identifiers.
    /**
     * A 'CUBE_NAME' identifier.
     */
    public static final String CubeNameStringConstant = "CUBE_NAME";

    /**
     * A 'CUBE' identifier.
     */
    public static final String CubeStringConstant = "CUBE";

    /**
     * A 'DIMENSION_NAME' identifier.
     */
    public static final String DimensionNameStringConstant = "DIMENSION_NAME";

    /**
     * A 'DIMENSION_UNIQUE_NAME' identifier.
     */
    public static final String DimensionUniqueNameStringConstant = "DIMENSION_UNIQUE_NAME";

    /**
     * A 'HIERARCHY_NAME' identifier.
     */
    public static final String HierarchyNameStringConstant = "HIERARCHY_NAME";

    /**
     * A 'HIERARCHY_UNIQUE_NAME' identifier.
     */
    public static final String HierarchyUniqueNameStringConstant = "HIERARCHY_UNIQUE_NAME";

    /**
     * A 'LEVEL_UNIQUE_NAME' identifier.
     */
    public static final String LevelUniqueNameStringConstant = "LEVEL_UNIQUE_NAME";

    /**
     * A 'LEVEL_NUMBER' identifier.
     */
    public static final String LevelNumberStringConstant = "LEVEL_NUMBER";

    /**
     * A 'MEMBER_NAME' identifier.
     */
    public static final String MemberNameStringConstant = "MEMBER_NAME";

    /**
     * A 'MEMBER_UNIQUE_NAME' identifier.
     */
    public static final String MemberUniqueNameStringConstant = "MEMBER_UNIQUE_NAME";

    /**
     * A 'MEMBER_TYPE' identifier.
     */
    public static final String MemberTypeStringConstant = "MEMBER_TYPE";

    /**
     * Member type for the all member.
     */
    public static final int MemberTypeAll = 2;

    /**
     * A 'MEMBER_CAPTION' identifier.
     */
    public static final String MemberCaptionStringConstant = "MEMBER_CAPTION";

    /**
     * A 'DIMENSION_TYPE' identifier.
     */
    public static final String DimensionTypeStringConstant = "DIMENSION_TYPE";

    /**
     * A 'DIMENSION_CAPTION' identifier.
     */
    public static final String DimensionCaptionStringConstant = "DIMENSION_CAPTION";

    /**
     * A 'HIERARCHY_CAPTION' identifier.
     */
    public static final String HierarchyCaptionStringConstant = "HIERARCHY_CAPTION";

    /**
     * A 'LEVEL_CAPTION' identifier.
     */
    public static final String LevelCaptionStringConstant = "LEVEL_CAPTION";

    /**
     * A 'MEASURE_NAME' identifier.
     */
    public static final String MeasureNameStringConstant = "MEASURE_NAME";

    /**
     * A 'MEASURE_CAPTION' identifier.
     */
    public static final String MeasureCaptionStringConstant = "MEASURE_CAPTION";

    /**
     * A 'MEASUREGROUP_NAME' identifier.
     */
    public static final String MeasureGroupNameStringConstant = "MEASUREGROUP_NAME";

    /**
     * A 'MEASUREGROUP_CAPTION' identifier.
     */
    public static final String MeasureGroupCaptionStringConstant = "MEASUREGROUP_CAPTION";

    /**
     * A 'MEASURE_UNIQUE_NAME' identifier.
     */
    public static final String MeasureUniqueNameStringConstant = "MEASURE_UNIQUE_NAME";

    /**
     * A 'PARENT_UNIQUE_NAME' identifier.
     */
    public static final String ParentUniqueNameStringConstant = "PARENT_UNIQUE_NAME";

    /**
     * A 'TREE_OP' identifier.
     */
    public static final String TreeOpStringConstant = "TREE_OP";

    /**
     * A 'MEASURE_AGGREGATOR' identifier.
     */
    public static final String MeasureAggregatorStringConstant = "MEASURE_AGGREGATOR";

    /**
     * A 'RestrictionList' identifier.
     */
    public static final String RestrictionListStringConstant = "RestrictionList";

    /**
     * A 'DESCRIPTION' identifier.
     */
    public static final String DescriptionStringConstant = "DESCRIPTION";

    /**
     * An 'ALL_MEMBER' identifier.
     */
    public static final String AllMemberStringConstant = "ALL_MEMBER";

    /**
     * A 'DEFAULT_MEMBER' identifier.
     */
    public static final String DefaultMemberStringConstant = "DEFAULT_MEMBER";

    /**
     * A 'DEFAULT_HIERARCHY' identifier.
     */
    public static final String DefaultHierarchy = "DEFAULT_HIERARCHY";

    /**
     * A 'MDSCHEMA_MEMBERS' property 'CHILDREN_CARDINALITY' identifier.
     */
    public static final String ChildrenCardinalityStringConstant = "CHILDREN_CARDINALITY";

    /**
     * A 'HIERARCHY_CARDINALITY' identifier.
     */
    public static final String HierarchyCardinality = "HIERARCHY_CARDINALITY";

    /**
     * A 'LEVEL_CARDINALITY' identifier.
     */
    public static final String LevelCardinalityStringConstant = "LEVEL_CARDINALITY";

    /**
     * A 'HIERARCHY_DISPLAY_FOLDER' identifier.
     */
    public static final String HierarchyDisplayFolder = "HIERARCHY_DISPLAY_FOLDER";

    /**
     * A 'HIERARCHY_DISPLAY_FOLDER' identifier.
     */
    public static final String HierarchyDisplayFolderStringConstant = "HIERARCHY_DISPLAY_FOLDER";

    /**
     * A 'HIERARCHY_ORIGIN' identifier.
     */
    public static final String HierarchyOriginStringConstant = "HIERARCHY_ORIGIN";

    /**
     * A 'SCOPE' identifier.
     */
    public static final String ScopeStringConstant = "SCOPE";

    /**
     * A 'DEFAULT_FORMAT_STRING' identifier.
     */
    public static final String DefaultFormatStringConstant = "DEFAULT_FORMAT_STRING";

    /**
     * Every member here is a static final String or int initialised from a literal, so the
     * compiler copies the value into each caller; changing one means recompiling every class that
     * reads it. The strings are XMLA schema rowset, restriction and column names exchanged with
     * the server, so their spelling and case must stay exactly as written. An instance holds no
     * state.
     */
    public XmlaConstants()
    {
    }
}
