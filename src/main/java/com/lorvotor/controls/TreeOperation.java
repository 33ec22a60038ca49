/*
 * Lists tree navigation operations, each with a fixed integer code used to convert in both
 * directions.
 */
package com.lorvotor.controls;

public enum TreeOperation {
    SSAS_MDTREEOP_ANCESTORS(0),
    SSAS_MDTREEOP_CHILDREN(1),
    SSAS_MDTREEOP_SIBLINGS(2),
    SSAS_MDTREEOP_PARENT(3),
        SSAS_MDTREEOP_SELF(4),
        SSAS_MDTREEOP_DESCENDANTS(5);

        private int _value = 0;
        TreeOperation(int value) {
            this._value = value;
        }

        public int getValue() {
            return _value;
        }

        /**
         * Maps an integer code back to its constant, the reverse of getValue. Codes outside 0 to 5
         * return null instead of throwing. This adds to the built-in valueOf(String) rather than
         * replacing it.
         */
        public static TreeOperation valueOf(int value)
        {
            switch (value)
            {
                case 0:
                        return TreeOperation.SSAS_MDTREEOP_ANCESTORS;
                case 1:
                        return TreeOperation.SSAS_MDTREEOP_CHILDREN;
                case 2:
                        return TreeOperation.SSAS_MDTREEOP_SIBLINGS;
                case 3:
                        return TreeOperation.SSAS_MDTREEOP_PARENT;
                case 4:
                        return TreeOperation.SSAS_MDTREEOP_SELF;
                case 5:
                        return TreeOperation.SSAS_MDTREEOP_DESCENDANTS;
            }
            return null;
        }
    }
