/*
 * Reads CSV resources through a grammar-driven parser, either to infer a column schema or to
 * stream rows into a table builder. getSchema and loadData each resolve a resource provider for
 * the item's resource and open the one shared parser on a cached text reader. They then call parse
 * repeatedly; at each reduction, procees turns the reduced production into a value that replaces
 * the reduction's data. Header and record lists are built bottom-up this way and handed to the
 * state object at CSV_HEADER and CSV_RECORD. Any parser error ends either call with an exception.
 */
package com.lorvotor.controls;

public class CsvDataProvider extends BasicDataProvider {

    private Grammar _grammar;

    private Parser _parser;

    private IResourceCacheManager _resourceCacheManager;

    private IServiceResolver _serviceResolver;

    private IResourceProviderResolver internalIResourceProviderResolver;

    /**
     * The grammar and parser are created once per provider and reused; each read calls open on the
     * same parser, so reads on one instance share its state.
     */
    public CsvDataProvider(IServiceResolver serviceResolver) {
        this.setServiceResolver(serviceResolver);
        this.setGrammar(CsvLanguage.instance);
        this.setParser(new Parser(this.getGrammar(), false));
    }

    private IServiceResolver setServiceResolver(IServiceResolver value) {
        this._serviceResolver = value;
        return value;
    }

    private IServiceResolver getServiceResolver() {
        return this._serviceResolver;
    }

    private IResourceProviderResolver getResourceProviderResolver() {
        // Resolved from the service resolver on first use and cached after that, so the resolver
        // must already be set by the constructor.
        return this.internalIResourceProviderResolver != null ? this.internalIResourceProviderResolver : (this.internalIResourceProviderResolver = (IResourceProviderResolver) this.getServiceResolver().resolve(new TypeInfo(IResourceProviderResolver.class)));
    }

    private Grammar setGrammar(Grammar value) {
        this._grammar = value;
        return value;
    }

    private Grammar getGrammar() {
        return this._grammar;
    }

    private Parser setParser(Parser value) {
        this._parser = value;
        return value;
    }

    private Parser getParser() {
        return this._parser;
    }

    public IResourceCacheManager getResourceCacheManager() {
        // Resolved lazily in the same way and then kept; it supplies the text readers that both
        // reads use.
        return this._resourceCacheManager != null ? this._resourceCacheManager : (this._resourceCacheManager = (IResourceCacheManager) this.getServiceResolver().resolve(new TypeInfo(IResourceCacheManager.class)));
    }

    @Override
    public IList__1<IDataColumn> getSchema(DataSourceItem dataSourceItem, ISchemaRequirements schemaRequirement) {
        // Stays null unless parsing returns early, so an item that is not a CSV item, or has no
        // resource provider, ends with an empty column list.
        IList__1<IDataColumn> ret = null;

        CsvDataSourceItem csvDataSourceItem = (CsvDataSourceItem) Caster.dynamicCast(dataSourceItem, CsvDataSourceItem.class);
        if (csvDataSourceItem != null) {
            IResourceProvider provider = this.getResourceProviderResolver().getProvider(csvDataSourceItem.getResourceItem());
            if (provider != null) {
                this.getParser().open(this.getResourceCacheManager().getTextReader(provider, csvDataSourceItem.getResourceItem(), schemaRequirement.getCacheMetadata()));
                CsvSchemaState cstate = new CsvSchemaState();
                ParseMessage status;

                do {
                    // the schema is inferred from at most the first 500 rows
                    if (cstate.getRowCount() < 500) {
                        status = this.getParser().parse();

                        switch (status){
                            case REDUCTION:
                                // The value from procees replaces the reduction and becomes the
                                // data that enclosing productions read through getData.
                                this.getParser().setCurrentReduction(procees((Reduction) getParser().getCurrentReduction(), cstate));
                                continue;
                            case ACCEPT:
                                ret = cstate.getSchema();
                                return ret;
                            case LEXICAL_ERROR:
                            case SYNTAX_ERROR:
                            case GROUP_ERROR:
                            case INTERNAL_ERROR:
                            case NOT_LOADED_ERROR:
                                throw new UnsupportedOperationException("Invalid Parser state");
                        }
                        // Any other parser message loops back to parse again.
                        continue;
                    }
                    // The input beyond the row limit is left unparsed, and the schema comes only
                    // from the rows already seen.
                    ret = cstate.getSchema();
                    return ret;
                } while (true);
            }
        }

        if (ret == null) {
            ret = new List__1<IDataColumn>(new TypeInfo(IDataColumn.class));
        }

        return ret;
    }

    @Override
    public void loadData(final ITableBuilder builder, IDataRequirements dataRequirements) {
        // Only the first retrieve transformation is used. If there is none, or its item is not a
        // CSV item or has no provider, nothing is loaded and no exception is raised.
        final IRetrieveTransformation retrieve = EnumerableLinq.firstOrDefault(new TypeInfo(IRetrieveTransformation.class), EnumerableLinq.ofType(new TypeInfo(IRetrieveTransformation.class), dataRequirements.getTransformations()));
        if (retrieve != null) {
            final CsvDataSourceItem csvDataSourceItem = (CsvDataSourceItem) Caster.dynamicCast(retrieve.getDataSourceItem(), CsvDataSourceItem.class);
            if (csvDataSourceItem != null) {
                IResourceProvider provider = this.getResourceProviderResolver().getProvider(csvDataSourceItem.getResourceItem());
                if (provider != null) {
                    this.getParser().open(this.getResourceCacheManager().getTextReader(provider, csvDataSourceItem.getResourceItem(), dataRequirements.getCacheMetadata()));
                    // The provider state maps the retrieve's required columns onto the CSV header
                    // and feeds the resulting rows to the builder.
                    CsvProviderState pstate = new CsvProviderState(builder, retrieve.getRequiredColumns());
                    ParseMessage status;

                    // Unlike getSchema there is no row limit; parsing runs until ACCEPT or an
                    // error message.
                    do {
                        status = this.getParser().parse();
                        switch (status){
                            case REDUCTION:
                                this.getParser().setCurrentReduction(procees((Reduction) getParser().getCurrentReduction(), pstate));
                                continue;
                            case ACCEPT:
                                return;
                            case LEXICAL_ERROR:
                            case SYNTAX_ERROR:
                            case GROUP_ERROR:
                            case INTERNAL_ERROR:
                            case NOT_LOADED_ERROR:
                                throw new UnsupportedOperationException("Invalid Parser state");
                        }
                    } while (true);
                }
            }
        }
    }

    private static IList__1<Object> append(IList__1<Object> source, Object item) {
        // Puts item in front of the elements already in source and returns that same list, so each
        // one-or-more reduction extends one growing list.
        source.insert(0, item);
        return source;
    }

    private static String removeQuotes(String quotedValue) {
        // Strips double-quote characters from the start and the end, so "a,b" becomes a,b, while
        // quotes inside the value stay.
        return StringHelper.trimEnd(StringHelper.trimStart(quotedValue, '"'), '"');
    }

    private static Object procees(Reduction reduction, ICsvProviderState state) {
        Object ret = null;
        // The parent production's table index picks the case, and the returned object becomes that
        // reduction's data.
        switch (CsvProductionIndex.valueOf(reduction.getParent().getTableIndex())){
            case CSV_HEADER:
                // Header and record lists go to the state, and its boolean result becomes the
                // reduction's data.
                ret = state.addHeader((IList__1<Object>) reduction.getData(0));
                break;
            case CSV_RECORD:
                ret = state.addRecord((IList__1<Object>) reduction.getData(0));
                break;
            case ONE_OR_MORE_HEADERS:
                ret = append((IList__1<Object>) reduction.getData(0), reduction.getData(1));
                break;
            case ZERO_OR_MORE_HEADERS:
                // An empty production starts a new list, which the one-or-more reductions then
                // fill through append.
                ret = new List__1<Object>(new TypeInfo(Object.class));
                break;
            case ONE_OR_MORE_VALUES:
                ret = append((IList__1<Object>) reduction.getData(0), reduction.getData(1));
                break;
            case ZERO_OR_MORE_VALUES:
                ret = new List__1<Object>(new TypeInfo(Object.class));
                break;
            case HEADER_SEPARATOR:
                ret = reduction.getData(0);
                break;
            case VALUE_SEPARATOR:
                ret = reduction.getData(0);
                break;
            case UNQUOTED_VALUE:
                ret = reduction.getData(0);
                break;
            case QUOTED_VALUE:
                ret = removeQuotes((String) reduction.getData(0));
                break;
            case CSV_FILE:
            case ONE_OR_MORE_RECORDS:
            case ZERO_OR_MORE_RECORDS:
            case RECORD_SEPARATOR:
            // These cases leave ret null, so a NULL_VALUE field reaches the record list as a null
            // item.
            case NULL_VALUE:
                break;
            default:
                throw new UnsupportedOperationException("Invalid Parser state");
        }
        return ret;
    }
}
