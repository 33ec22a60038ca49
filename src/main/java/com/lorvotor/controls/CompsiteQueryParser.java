/*
 * Parses a composite query string into a JoinExp tree. The constructor binds the shared
 * CompositeQueryLanguage grammar to one Parser, which parse opens on each new input. As the parser
 * reports each reduction, buildExpression replaces the raw reduction with a built object
 * (JoinField, JoinCondition, JoinType, lists of these, strings or JoinExp), so higher rules
 * receive finished children, and on acceptance the root object is returned as a JoinExp.
 */
package com.lorvotor.controls;


public class CompsiteQueryParser
{
    public CompsiteQueryParser()
    {
        this.setGrammar(CompositeQueryLanguage.instance);
        this.setParser(new Parser(this.getGrammar(), true));
    }






    private Grammar _grammar;
    private Grammar setGrammar(Grammar value)
    {
        _grammar = value;
        return value;
    }
    private Grammar getGrammar()
    {
        return _grammar;
    }

    private Parser _parser;
    private Parser setParser(Parser value)
    {
        _parser = value;
        return value;
    }
    private Parser getParser()
    {
        return _parser;
    }




    public JoinExp parse(String expression)
    {
        Parser parser = this.getParser();

        // The same Parser instance serves every call to parse on this object, opened here on the
        // new input.
        parser.open(new StringReader(expression));
        while (true)
        {
            ParseMessage message = parser.parse();
            switch (message)
            {
                case REDUCTION:
                    // Storing the built object back as the current reduction lets parent rules
                    // read it through getData; without it they would see raw Reduction objects and
                    // the casts in buildExpression would fail.
                    parser.setCurrentReduction(CompsiteQueryParser.buildExpression((Reduction)parser.getCurrentReduction()));
                    break;
                case ACCEPT:
                    // By now the root has been replaced by the select rule's JoinExp, with its
                    // fields list already attached.
                    return (JoinExp)parser.getCurrentReduction();
                case NOT_LOADED_ERROR:
                case INTERNAL_ERROR:
                case LEXICAL_ERROR:
                case SYNTAX_ERROR:
                case GROUP_ERROR:
                    // Every error kind ends the parse with the message kind, position, current
                    // token and expected symbols; all other messages just continue the loop.
                    throw new UnsupportedOperationException(StringHelper.format("Invlid Composite Query: {0} @ {1} - input: {2}, expected: {3}", message, parser.getCurrentPosition(), parser.getCurrentToken(), parser.getExpectedSymbols()));
            }

        }

    }








    /**
     * Builds the object for one reduction from its rule index. Symbols are read right to left:
     * getData(0) is the rule's last symbol and higher indexes move leftward, so in alias.field
     * data(2) is the alias and data(0) the field name. Any rule without a case here throws.
     */
    private static Object buildExpression(Reduction r) {
        Object rv;
        CompositeProductionIndex index = CompositeProductionIndex.valueOf(r.getParent().getTableIndex());



        switch (index) {
            case BASIC_SELECT_STATEMENT_RULE_FOR_SELECT_PROJECTED_FIELDS_FROM_JOIN_STATEMENT:
                JoinExp basicSelect = (JoinExp)r.getData(0);
                // A single projected field arrives as a JoinField and several as a list; either
                // way the join expression ends up holding a list.
                if (r.getData(2) instanceof List__1)
                {
                    basicSelect.setFields((List__1<JoinField>)r.getData(2));
                }
                else
                {
                    basicSelect.setFields(new List__1<JoinField>(new TypeInfo(JoinField.class)));
                    basicSelect.getFields().add((JoinField)r.getData(2));
                }
                rv = basicSelect;
                break;

            case PROJECTED_FIELDS_RULE_FOR_PROJECTED_FIELDS_COMMA_PROJECTED_FIELD:
                // An earlier list is copied before the new field is appended, so the child's list
                // is left unchanged. For a.x AS p, b.y AS q, c.z AS r the first comma reduction
                // yields [p, q] and the next copies that and appends r.
                List__1<JoinField> fields = (List__1<JoinField>)Caster.genericDynamicCast(r.getData(2), new TypeInfo(List__1.class, new TypeInfo[] { new TypeInfo(JoinField.class) }));
                if (fields != null)
                {
                    fields = new List__1<JoinField>(new TypeInfo(JoinField.class), fields);
                    fields.add((JoinField)r.getData(0));
                }
                else
                {
                    // The left side is still a single field (the cast yields null), so the list
                    // starts with it and then the new one, keeping source order.
                    fields = new List__1<JoinField>(new TypeInfo(JoinField.class));
                    fields.add((JoinField)r.getData(2));
                    fields.add((JoinField)r.getData(0));
                }
                rv = fields;
                break;

            case PROJECTED_FIELD_RULE_FOR_SOURCE_FIELD_AS_FIELD_ALIAS:
                JoinField field = (JoinField)r.getData(2);
                field.setAlias((String)r.getData(0));
                rv = field;
                break;

            case SOURCE_FIELD_RULE_FOR_TABLE_ALIAS_DOT_FIELD_NAME:
                field = new JoinField();
                field.setTable((String)r.getData(2));
                field.setField((String)r.getData(0));
                rv = field;
                break;

            case TABLE_ALIAS_RULE_FOR_ALIASIDENTIFIER:
                rv = (String)r.getData(0);
                break;

            case FIELD_ALIAS_RULE_FOR_FIELDIDENTIFIER:
                // Strips bracket quoting, so [Order Date] becomes Order Date.
                rv = StringHelper.trimEnd(StringHelper.trimStart((String)r.getData(0), '['), ']');
                break;

            case FIELD_NAME_RULE_FOR_FIELDIDENTIFIER:
                rv = StringHelper.trimEnd(StringHelper.trimStart((String)r.getData(0), '['), ']');
                break;

            case JOIN_STATEMENT_RULE_FOR_JOIN_STATEMENT_JOIN_TYPE_TABLE_ALIAS_ON_JOIN_CONDITION:

                // Conditions arrive either as a list built by the AND rule or as a single
                // JoinCondition; both end up as a list.
                List__1<JoinCondition> conditions = null;
                Object conditionData = r.getData(0);
                if (Caster.genericDynamicCast(conditionData, new TypeInfo(List__1.class, new TypeInfo[] { new TypeInfo(JoinCondition.class) })) != null)
                {
                    conditions = (List__1<JoinCondition>)Caster.genericDynamicCast(conditionData, new TypeInfo(List__1.class, new TypeInfo[] { new TypeInfo(JoinCondition.class) }));
                }
                if (conditions == null)
                {
                    conditions = new List__1<JoinCondition>(new TypeInfo(JoinCondition.class));
                    conditions.add((JoinCondition)r.getData(0));
                }
                JoinExp join = new JoinExp();
                // Following the right-to-left order, data(4) is the side before the join type,
                // data(3) the type and data(2) the alias after it.
                join.setLeft((String)r.getData(4));
                join.setRight((String)r.getData(2));
                join.setType((JoinType)r.getData(3));
                join.setConditions(conditions);
                rv = join;
                break;

            case INNER_JOIN_RULE_FOR_INNER_JOIN:
                rv = JoinType.INNER_JOIN;
                break;

            case LEFT_OUTER_JOIN_RULE_FOR_LEFT_JOIN:
                rv = JoinType.LEFT_JOIN;
                break;

            case RIGHT_OUTER_JOIN_RULE_FOR_RIGHT_JOIN:
                rv = JoinType.RIGHT_JOIN;
                break;

            case FULL_OUTER_JOIN_RULE_FOR_FULL_OUTER_JOIN:
                rv = JoinType.OUTER_JOIN;
                break;

            case JOIN_CONDITION_RULE_FOR_JOIN_CONDITION_AND_EQUAL_CONDITION:
                final Object data2 = r.getData(2);
                // Same copy-then-append approach as projected fields, keeping conditions in source
                // order; any other type throws with its class name.
                if (data2 instanceof List__1) {
                    List__1<JoinCondition> l1 = (List__1<JoinCondition>)data2;
                    l1 = new List__1<JoinCondition>(new TypeInfo(JoinCondition.class), l1);
                    l1.add((JoinCondition)r.getData(0));
                    rv = l1;
                } else if (data2 instanceof JoinCondition) {
                    final List__1<JoinCondition> l2 = new List__1<JoinCondition>(new TypeInfo(JoinCondition.class));
                    l2.add((JoinCondition)data2);
                    l2.add((JoinCondition)r.getData(0));
                    rv = l2;
                } else {
                    throw new RuntimeException("Data2 is a: "+data2.getClass());
                }
                break;

            case EQUAL_CONDITION_RULE_FOR_SOURCE_FIELD_EQUALS_SOURCE_FIELD:
                JoinCondition c = new JoinCondition();
                // Left operand is the field before the equals sign, at data(2); right is data(0).
                c.setLeft((JoinField)r.getData(2));
                c.setRight((JoinField)r.getData(0));
                rv = c;
                break;

            default:
                throw new UnsupportedOperationException("Invalid Parser state");
        }
        return rv;
    }
}
