/*
 * Tests the expression language from grammar table to computed cell. A resolver supplies the
 * analyzer, evaluator and date service, and the analyzer parses text against an EvaluationContext
 * built from a four-column schema. evaluate() hands the parsed expression straight to the
 * evaluator. compute() instead puts it through DataRequirementsHelper and TableBuilder over one
 * row and reads the Result cell back. Parser errors are checked both where ExpressionParser throws
 * and where the analyzer swallows them.
 */
package com.lorvotor.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpressionLanguageTest {

    // The three services the expressions use, mapped as reportplus ServiceResolver maps them.
    private final IServiceResolver services = new JavaServiceResolverBase() {
        @SuppressWarnings("unchecked")
        @Override
        protected <T> T resolve(Class<T> type) {
            if (type == IExpressionAnalyzer.class) return (T) new ExpressionAnalyzer();
            // The evaluator is given this resolver itself, so any service it asks for comes from
            // these same three mappings.
            if (type == IExpressionEvaluator.class) return (T) new ExpressionEvaluator(this);
            if (type == IDateTimeService.class) return (T) new DateTimeService();
            // Any other requested type resolves to null.
            return null;
        }
    };
    /**
     * Field initializers run in declaration order, so services is already set when these two lines
     * resolve through it.
     */
    private final IExpressionAnalyzer analyzer = services.resolve(new TypeInfo(IExpressionAnalyzer.class));
    private final IExpressionEvaluator evaluator = services.resolve(new TypeInfo(IExpressionEvaluator.class));

    /**
     * Column order matters: compute fills row slots 0 to 3 in this order and reads slot 3 as the
     * result. Result stays ANY and calculated here, and compute passes this list to
     * overrideColumnType.
     */
    private List__1<IDataColumn> schema() {
        List__1<IDataColumn> columns = new List__1<IDataColumn>(new TypeInfo(IDataColumn.class));
        columns.add(new ColumnMetadata("Price", DataType.NUMBER));
        columns.add(new ColumnMetadata("Qty", DataType.NUMBER));
        columns.add(new ColumnMetadata("Name", DataType.STRING1));
        ColumnMetadata result = new ColumnMetadata("Result", DataType.ANY);
        result.setIsCalculated(true);
        columns.add(result);
        return columns;
    }

    /**
     * A fresh context per call, with no row supplied, so callers pass only expressions that
     * reference no column.
     */
    private Object evaluate(String expression) {
        IEvaluationContext context = new EvaluationContext(schema());
        // The analyzer returns null on a parse error (see the last test), so a bad expression here
        // fails on getExpression.
        return evaluator.evaluate(analyzer.parse(expression, context).getExpression(), context);
    }

    /** A calculated field over one row: analyzed against the schema, then computed by TableBuilder. */
    private IDataCell compute(String expression, double price, double qty, String name) {
        List__1<IDataColumn> columns = schema();
        IDataComputation computation = new DataComputation("Result", analyzer.parse(expression, new EvaluationContext(columns)));
        // Run on the same column objects before they reach the builder, so any type it sets on
        // Result is what the builder receives.
        DataRequirementsHelper.overrideColumnType(columns, computation);
        TableBuilder builder = new TableBuilder(services);
        for (int i = 0; i < columns.getCount(); i++) builder.addColumn(columns.getItem(i));
        builder.addComputing(computation);
        // Values go in schema order, with null in the Result slot for the computation to fill.
        List__1<Object> row = new List__1<Object>(new TypeInfo(Object.class));
        row.add(price);
        row.add(qty);
        row.add(name);
        row.add(null);
        builder.addRow(row);
        // The outer getData gives the rows; item 0 is the only row and item 3 its Result cell.
        return builder.getData().getData().getItem(0).getItem(3);
    }

    @Test
    public void productionsFollowProductionIndex() {
        Production[] productions = ReportPlusExpressionsLanguage.instance.getProductions();
        assertEquals(ProductionIndex.values().length, productions.length);
        for (ProductionIndex index : ProductionIndex.values()) {
            Production production = productions[index.getValue()];
            assertEquals(index.getValue(), production.getTableIndex());
            String head = production.getHead().getName().toUpperCase().replace(" ", "_");
            assertTrue(index + " has head " + head, index.name().replace("_", "").startsWith(head.replace("_", "")));
            // ExpressionParser builds no node for the bare unit rules (named like their head); the
            // parser must pass them through, which it does only for a single nonterminal.
            assertEquals(index.toString(), index.name().replace("_", "").equals(head.replace("_", "")), production.containsOneNonTerminal());
        }
    }

    @Test
    public void arithmeticFollowsPrecedence() {
        // Traced: 3^2=9, 2*9=18, 10%4=2, 2/2=1, then 1+18-1=18, so ^ binds above * / %, which bind
        // above + and -.
        assertEquals(18.0, ((Number) evaluate("1 + 2 * 3 ^ 2 - 10 % 4 / 2")).doubleValue(), 0);
        assertEquals(9.0, ((Number) evaluate("(1 + 2) * 3")).doubleValue(), 0);
        // Left-associative: (10-4)-3=3, where right grouping would give 9.
        assertEquals(3.0, ((Number) evaluate("10 - 4 - 3")).doubleValue(), 0);
        // Unary minus binds tighter than ^: (-2)^2=4, not -(2^2)=-4.
        assertEquals(4.0, ((Number) evaluate("-2 ^ 2")).doubleValue(), 0);
        // A literal may start with its decimal point: .5*3 negated is -1.5.
        assertEquals(-1.5, ((Number) evaluate("-.5 * 3")).doubleValue(), 0);
    }

    @Test
    public void calculatedFieldMultipliesTheRowsColumns() {
        // Two NUMBER columns give a NUMBER result, and each bracketed name counts as one column
        // reference.
        IExpressionInfo info = analyzer.parse("[Price]*[Qty]", new EvaluationContext(schema()));
        assertEquals(DataType.NUMBER, info.getDataType());
        assertEquals(2, info.getColumnReferences().getCount());

        // 2.5 * 4 = 10 from the row's Price and Qty slots.
        IDataCell cell = compute("[Price]*[Qty]", 2.5, 4, "Pen");
        assertEquals(10.0, ((Number) cell.getBoxedValue()).doubleValue(), 0);
    }

    @Test
    public void ifChoosesByComparison() {
        // Qty 12 >= 10 picks "bulk"; Qty 3 picks "single"; below, Price 2 <> 2 is false, so the
        // else branch "cheap" wins.
        assertEquals("bulk", compute("IF([Qty] >= 10, \"bulk\", \"single\")", 1, 12, "Pen").getBoxedValue());
        assertEquals("single", compute("IF([Qty] >= 10, \"bulk\", \"single\")", 1, 3, "Pen").getBoxedValue());
        assertEquals("cheap", compute("IF([Price] <> 2, \"dear\", \"cheap\")", 2, 1, "Pen").getBoxedValue());
    }

    @Test
    public void textIsJoined() {
        // The & operator is typed STRING1 before anything is computed.
        assertEquals(DataType.STRING1, analyzer.parse("[Name] & \" box\"", new EvaluationContext(schema())).getDataType());
        assertEquals("Pen box", compute("[Name] & \" box\"", 1, 1, "Pen").getBoxedValue());
        assertEquals("Pen-Pen", compute("CONCATENATE([Name], \"-\", [Name])", 1, 1, "Pen").getBoxedValue());
    }

    @Test
    public void dateFunctionsBuildAndReadDates() {
        // DATE yields a Calendar whose month is stored zero-based, hence the MAY constant for
        // month 5.
        Calendar date = (Calendar) evaluate("DATE(2020, 5, 17)");
        assertEquals(2020, date.get(Calendar.YEAR));
        assertEquals(Calendar.MAY, date.get(Calendar.MONTH));
        assertEquals(17, date.get(Calendar.DAY_OF_MONTH));
        assertEquals(5.0, ((Number) evaluate("MONTH(DATE(2020, 5, 17))")).doubleValue(), 0);
        // TIME(1, 30, 0) is 1 hour 30 minutes, which is 90 minutes.
        assertEquals(90.0, ((Number) evaluate("TOTALMINUTES(TIME(1, 30, 0))")).doubleValue(), 0);
        // A date minus days is a date, shown as one.
        assertEquals("16-May-2020 00:00", compute("DATE(2020, 5, 17) - 1", 1, 1, "Pen").getFormattedValue());
    }

    @Test
    public void syntaxErrorsAreReportedByTheParser() {
        try {
            // Zero-based, [Price] fills columns 0 to 6 and the first * sits at 8, so the
            // unexpected second * is at column 10.
            new ExpressionParser().parse("[Price] * * 2");
            fail();
        } catch (ParserException e) {
            assertEquals(ParseMessage.SYNTAX_ERROR, e.getStatus());
            assertEquals("*", e.getToken().getData());
            assertEquals(10, e.getPosition().getColumn());
            // A numeric literal must be among the symbols the parser would have accepted there.
            assertTrue(e.getExpectedSymbols().toString(), EnumerableLinq.any(new TypeInfo(Symbol.class), e.getExpectedSymbols(), new Func__2<Symbol, Boolean>() {
                public Boolean invoke(Symbol s) {
                    return s.getName().equals("NumericLiteral");
                }
            }));
        }
        try {
            // An unterminated string literal fails in the lexer, not the grammar.
            new ExpressionParser().parse("\"open");
            fail();
        } catch (ParserException e) {
            assertEquals(ParseMessage.LEXICAL_ERROR, e.getStatus());
        }
        // The analyzer, which the engine calls, logs the error and gives no expression.
        assertNull(analyzer.parse("SUM([Price]", new EvaluationContext(schema())));
    }
}
