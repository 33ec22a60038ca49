/*
 * Models a SELECT statement as a tree node. It holds lists for the selected expressions, FROM
 * sources, join chain, WHERE conditions, GROUP BY fields and ORDER BY entries, plus distinct,
 * limit and percent settings. The constructor creates every list and the list setters are private,
 * so the list getters never return null, and callers build a statement by adding to the lists they
 * get back. accept drives one visitor through all clauses in a fixed order and stops at the first
 * step that returns false.
 */
package com.lorvotor.controls;

public class SqlSelectStatement extends SqlExpression implements ISqlSelectStatement {
        /**
         * Starts false and changes only through setDistinct.
         */
        private boolean _distinct;
        private IList__1<ISqlFromExpression> _from;
        private IList__1<ISqlFieldExpression> _groupBy;
        private IList__1<ISqlJoinExpression> _joinChain;
        /**
         * Null until setLimit is called, because the constructor never sets it.
         */
        private Number _limit;
        private IList__1<ISqlOrderByExpression> _orderBy;
        /**
         * Starts false and changes only through setPercent.
         */
        private boolean _percent;
        private IList__1<ISqlSelectExpression> _select;
        private IList__1<ISqlConditionExpression> _where;

        /**
         * A new statement has exactly one FROM entry, the given source, and every other clause
         * list is empty.
         */
        public SqlSelectStatement(final ISqlFromExpression from) 
        {
        	// Holder for the constructor argument, read by the anonymous list builder below.
        	class InitContext
        	{
        		public ISqlFromExpression from;
        	}

        	InitContext context = new InitContext();
        	context.from = from;

            this.setSelect(new List__1<ISqlSelectExpression>(new TypeInfo(ISqlSelectExpression.class)));

			// The anonymous object's invoke builds the one-element FROM list inside a single
			// expression and returns it.
			this.setFrom(new Object() {
        			public List__1<ISqlFromExpression> invoke() {
        				List__1<ISqlFromExpression> result = new List__1<ISqlFromExpression>(new TypeInfo(ISqlFromExpression.class));
        				result.add(context.from);
        				return result;
        			}
        		}.invoke());

            this.setJoinChain(new List__1<ISqlJoinExpression>(new TypeInfo(ISqlJoinExpression.class)));

            this.setWhere(new List__1<ISqlConditionExpression>(new TypeInfo(ISqlConditionExpression.class)));

            this.setGroupBy(new List__1<ISqlFieldExpression>(new TypeInfo(ISqlFieldExpression.class)));

            this.setOrderBy(new List__1<ISqlOrderByExpression>(new TypeInfo(ISqlOrderByExpression.class)));
        }


        /**
         * Private like the other list setters, so each list object is fixed after construction and
         * clauses change only by mutating the returned lists.
         */
        private IList__1<ISqlSelectExpression> setSelect(IList__1<ISqlSelectExpression> value)
        {
          
        	this._select = value;

            return value;
        }

        public IList__1<ISqlSelectExpression> getSelect()
        {
            return this._select;
        }

        private IList__1<ISqlFromExpression> setFrom(IList__1<ISqlFromExpression> value)
        {
            this._from = value;

            return value;
        }

        public IList__1<ISqlFromExpression> getFrom()
        {
            return this._from;
        }

        private IList__1<ISqlJoinExpression> setJoinChain(IList__1<ISqlJoinExpression> value)
        {
            this._joinChain = value;

            return value;
        }

        public IList__1<ISqlJoinExpression> getJoinChain()
        {
            return this._joinChain;
        }

        private IList__1<ISqlConditionExpression> setWhere(IList__1<ISqlConditionExpression> value)
        {
            this._where = value;

            return value;
        }

        public IList__1<ISqlConditionExpression> getWhere()
        {
            return this._where;
        }

        private IList__1<ISqlFieldExpression> setGroupBy(IList__1<ISqlFieldExpression> value)
        {
            this._groupBy = value;

            return value;
        }

        public IList__1<ISqlFieldExpression> getGroupBy()
        {
            return this._groupBy;
        }

        private IList__1<ISqlOrderByExpression> setOrderBy(IList__1<ISqlOrderByExpression> value)
        {
            this._orderBy = value;

            return value;
        }

        public IList__1<ISqlOrderByExpression> getOrderBy()
        {
            return this._orderBy;
        }

        /**
         * Unlike the list setters, the setters for distinct, limit and percent are public and
         * return the value they store.
         */
        public boolean setDistinct(boolean value)
        {
            this._distinct = value;

            return value;
        }

        public boolean getDistinct()
        {
            return this._distinct;
        }

        /**
         * No range check is made: zero, negative or null values are stored as given.
         */
        public Number setLimit(Number value)
        {
            this._limit = value;

            return value;
        }

        public Number getLimit()
        {
            return this._limit;
        }

        public boolean setPercent(boolean value)
        {
            this._percent = value;

            return value;
        }

        public boolean getPercent()
        {
            return this._percent;
        }

        /**
         * Visit order: visitEnter, then SELECT items, FROM sources, joins, WHERE conditions, GROUP
         * BY fields and ORDER BY entries, then visitLeave. Each clause runs only when everything
         * before it yielded true, so a false from visitEnter means no child and no visitLeave is
         * visited. FROM entries come before the joins, and each join then visits its own table.
         */
        public boolean accept(final ISqlVisitor visitor)
        {
             // Holder that gives all six callbacks one shared reference to the visitor.
             class AcceptContext
            {
                public ISqlVisitor visitor;
            }

            AcceptContext context = new AcceptContext();

            context.visitor = visitor;

            return context.visitor.visitEnter(this) && EnumerableLinq.all(new TypeInfo(ISqlSelectExpression.class), this.getSelect(), 
                    
                    new Func__2<ISqlSelectExpression, Boolean>() 
                    {
                        // Each callback returns the child's own accept result as its predicate
                        // value for all().
                        public Boolean invoke(final ISqlSelectExpression s)
                        {
                            {
                                return s.accept(context.visitor);
                            }
                        }
                    }) && EnumerableLinq.all(new TypeInfo(ISqlFromExpression.class), this.getFrom(), 

                    new Func__2<ISqlFromExpression, Boolean>() 
                    {
                        public Boolean invoke(final ISqlFromExpression f)
                        {
                            {
                                return f.accept(context.visitor);
                            }
                        }
                    }) && EnumerableLinq.all(new TypeInfo(ISqlJoinExpression.class), this.getJoinChain(), 

                    new Func__2<ISqlJoinExpression, Boolean>() 
                    {
                        public Boolean invoke(final ISqlJoinExpression j)
                        {
                            {
                                return j.accept(context.visitor);
                            }
                        }
                    }) && EnumerableLinq.all(new TypeInfo(ISqlConditionExpression.class), this.getWhere(), 

                    new Func__2<ISqlConditionExpression, Boolean>() 
                    {
                        public Boolean invoke(final ISqlConditionExpression w)
                        {
                            {
                                return w.accept(context.visitor);
                            }
                        }
                    }) && EnumerableLinq.all(new TypeInfo(ISqlFieldExpression.class), this.getGroupBy(), 

                    new Func__2<ISqlFieldExpression, Boolean>() 
                    {
                        public Boolean invoke(final ISqlFieldExpression g)
                        {
                            {
                                return g.accept(context.visitor);
                            }
                        }
                    }) && EnumerableLinq.all(new TypeInfo(ISqlOrderByExpression.class), this.getOrderBy(), 

                    new Func__2<ISqlOrderByExpression, Boolean>() 
                    {
                        public Boolean invoke(final ISqlOrderByExpression o)
                        {
                            {
                                return o.accept(context.visitor);
                            }
                        }
                    }) && context.visitor.visitLeave(this);
        }
}
