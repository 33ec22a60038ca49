package com.lorvotor.controls;

/**
 * Table-driven grammar for a small query language of the form SELECT alias.[field] AS [name], ...
 * FROM alias [join type] alias ON alias.[f] = alias.[g] AND ..., with UNION between selects. It
 * holds character sets, symbols, productions and the lexer and parser state tables, all built into
 * one Grammar. The tables point at each other only by array position, so the position of every
 * entry is part of the contract.
 */
public class CompositeQueryLanguage
{
    /**
     * Built once, when the class initializes. Every reader of this field sees the same Grammar
     * object.
     */
    public static Grammar instance = initializeGrammar();

    /**
     * Builds every table in dependency order and returns the assembled Grammar. Each element comes
     * from an anonymous class whose create() is called immediately, which lets a multi-statement
     * build sit inside an array initializer or argument list.
     */
    private static Grammar initializeGrammar()
    {
        // Declared final because the anonymous classes below read tables.charsets and
        // tables.symbols, and Java lets an anonymous class capture only a final or effectively
        // final local. The fields are set in a fixed order: charsets, symbols, productions,
        // lexerStates, parserStates. Each create() runs the moment it is written, and later blocks
        // read earlier arrays during construction. If symbols were assigned after productions, for
        // example, tables.symbols would still be null when the first handle is built, and class
        // initialization would fail.
        final GrammarTables tables = new GrammarTables();

        // Character sets are reached only by position, from lexer edges. Sets 0 to 17 label the
        // edges out of lexer state 0, one set per first-character class. Set 18 and the sets that
        // each drop one or two letters are identifier continuations used inside keyword prefixes.
        // Sets 19 to 22 belong to the bracketed field identifier. Every letter set holds both
        // cases, so keywords and identifiers match in any mix of case: "sElEcT" lexes as SELECT.
        tables.charsets = new CharacterSet[] {
            new Object() {
                // Set 0 holds the characters lexed as Whitespace (symbol 2): tab through carriage
                // return, space, and the single code points and ranges listed. Lexer state 0 moves
                // to state 1 on these, and state 1 loops on the same set, so an unbroken run of
                // them is one token.
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('\t');
                            result.setEnd('\r');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart(' ');
                            result.setEnd(' ');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('\u0085');
                            result.setEnd('\u0085');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('\u00a0');
                            result.setEnd('\u00a0');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('\u1680');
                            result.setEnd('\u1680');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('\u180e');
                            result.setEnd('\u180e');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('\u2000');
                            result.setEnd('\u200a');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('\u2026');
                            result.setEnd('\u2026');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('\u2028');
                            result.setEnd('\u2029');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('\u202f');
                            result.setEnd('\u202f');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('\u205f');
                            result.setEnd('\u205f');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('\u3000');
                            result.setEnd('\u3000');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Set 1 is '(' alone. It opens a parenthesized join statement (rule 11), the only
                // place parentheses are allowed.
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('(');
                            result.setEnd('(');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Set 2 is ')' alone. It closes a parenthesized join statement.
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart(')');
                            result.setEnd(')');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Set 3 is ',' alone. It separates projected fields (rule 3).
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart(',');
                            result.setEnd(',');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Set 4 is '.' alone. It separates a table alias from a field name (rule 6).
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('.');
                            result.setEnd('.');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Set 5 is '=' alone. It is the only comparison in a join condition (rule 23).
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('=');
                            result.setEnd('=');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('B');
                            result.setEnd('E');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('G');
                            result.setEnd('H');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('K');
                            result.setEnd('K');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('M');
                            result.setEnd('N');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('P');
                            result.setEnd('Q');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('T');
                            result.setEnd('T');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('V');
                            result.setEnd('Z');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('b');
                            result.setEnd('e');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('g');
                            result.setEnd('h');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('k');
                            result.setEnd('k');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('m');
                            result.setEnd('n');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('p');
                            result.setEnd('q');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('t');
                            result.setEnd('t');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('v');
                            result.setEnd('z');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Set 7 is '_' alone. It may begin an alias (lexer state 10) and may follow any
                // character of an alias or keyword prefix (lexer state 9). After a full keyword,
                // "_" turns the word into an alias: "ON_" is an AliasIdentifier.
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('_');
                            result.setEnd('_');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Set 8 is '[' alone. It is the only way into a FieldIdentifier (lexer state 11).
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('[');
                            result.setEnd('[');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Set 9 is A/a, the first letter of AND and AS.
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('A');
                            result.setEnd('A');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('a');
                            result.setEnd('a');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Set 10 is F/f, the first letter of FROM and FULL. It is also the third letter of
                // LEFT (lexer state 37).
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('F');
                            result.setEnd('F');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('f');
                            result.setEnd('f');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Set 11 is I/i, the first letter of INNER. It also appears in JOIN (lexer state
                // 33), RIGHT (46) and UNION (58).
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('I');
                            result.setEnd('I');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('i');
                            result.setEnd('i');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Set 12 is J/j, the first letter of JOIN.
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('J');
                            result.setEnd('J');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('j');
                            result.setEnd('j');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Set 13 is L/l, the first letter of LEFT. It is also the L in FULL (lexer states
                // 24 and 25) and SELECT (lexer state 52).
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('L');
                            result.setEnd('L');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('l');
                            result.setEnd('l');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Set 14 is O/o, the first letter of ON and OUTER. It also appears in FROM (lexer
                // state 21), JOIN (32) and UNION (59).
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('O');
                            result.setEnd('O');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('o');
                            result.setEnd('o');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Set 15 is R/r, the first letter of RIGHT. It also appears in FROM (lexer state
                // 20), INNER (30) and OUTER (44).
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('R');
                            result.setEnd('R');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('r');
                            result.setEnd('r');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Set 16 is S/s, the first letter of SELECT and the second letter of AS (lexer
                // state 16).
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('S');
                            result.setEnd('S');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('s');
                            result.setEnd('s');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Set 17 is U/u, the first letter of UNION. It also appears in FULL (lexer state
                // 20) and OUTER (lexer state 40).
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('U');
                            result.setEnd('U');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('u');
                            result.setEnd('u');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Set 18 holds digits and ASCII letters, the continuation after an alias's first
                // character. Digits appear here but on no edge from lexer state 0, so an alias
                // cannot start with a digit: "1a" has no token at its first character.
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('0');
                            result.setEnd('9');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('A');
                            result.setEnd('Z');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('a');
                            result.setEnd('z');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('\t');
                            result.setEnd('\t');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart(' ');
                            result.setEnd('[');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('^');
                            result.setEnd('~');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('\u00a0');
                            result.setEnd('\u00a0');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Set 20 is '\\' alone. Inside brackets it starts an escape (lexer state 13), and
                // exactly one character from set 22 must follow.
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('\\');
                            result.setEnd('\\');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Set 21 is ']' alone. It ends a field identifier (lexer state 15).
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart(']');
                            result.setEnd(']');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart(' ');
                            result.setEnd('~');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('\u00a0');
                            result.setEnd('\u00a0');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Set 23 is set 18 minus N and S, used in lexer state 16 ("A"). N leads on toward
                // AND and S to AS, and every other letter or digit leaves for state 8. This and
                // the other sets that drop a letter keep one rule: in each keyword-prefix state,
                // the dropped letters plus the remaining set plus '_' must add up to set 18 plus
                // '_', with no overlap. That way every identifier character has exactly one edge.
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('0');
                            result.setEnd('9');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('A');
                            result.setEnd('M');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('O');
                            result.setEnd('R');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('T');
                            result.setEnd('Z');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('a');
                            result.setEnd('m');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('o');
                            result.setEnd('r');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('t');
                            result.setEnd('z');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Set 24 is N/n, used for the N in AND, INNER, JOIN, ON and UNION.
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('N');
                            result.setEnd('N');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('n');
                            result.setEnd('n');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Set 25 is set 18 minus D, used in lexer state 17 ("AN"). "ANN" leaves the AND
                // chain for state 8.
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('0');
                            result.setEnd('9');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('A');
                            result.setEnd('C');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('E');
                            result.setEnd('Z');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('a');
                            result.setEnd('c');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('e');
                            result.setEnd('z');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Set 26 is D/d, the last letter of AND.
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('D');
                            result.setEnd('D');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('d');
                            result.setEnd('d');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Set 27 is set 18 minus R and U, used in lexer state 20 ("F"), where R leads to
                // FROM and U to FULL.
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('0');
                            result.setEnd('9');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('A');
                            result.setEnd('Q');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('S');
                            result.setEnd('T');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('V');
                            result.setEnd('Z');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('a');
                            result.setEnd('q');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('s');
                            result.setEnd('t');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('v');
                            result.setEnd('z');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Set 28 is set 18 minus O, shared by lexer states 21 ("FR"), 32 ("J") and 59
                // ("UNI"). Each of them goes on with O.
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('0');
                            result.setEnd('9');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('A');
                            result.setEnd('N');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('P');
                            result.setEnd('Z');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('a');
                            result.setEnd('n');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('p');
                            result.setEnd('z');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Set 29 is set 18 minus M, used in lexer state 22 ("FRO").
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('0');
                            result.setEnd('9');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('A');
                            result.setEnd('L');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('N');
                            result.setEnd('Z');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('a');
                            result.setEnd('l');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('n');
                            result.setEnd('z');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Set 30 is M/m, the last letter of FROM.
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('M');
                            result.setEnd('M');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('m');
                            result.setEnd('m');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Set 31 is set 18 minus L, shared by lexer states 24 ("FU"), 25 ("FUL") and 52
                // ("SE").
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('0');
                            result.setEnd('9');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('A');
                            result.setEnd('K');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('M');
                            result.setEnd('Z');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('a');
                            result.setEnd('k');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('m');
                            result.setEnd('z');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Set 32 is set 18 minus N, shared by lexer states 27 ("I"), 28 ("IN"), 34
                // ("JOI"), 57 ("U") and 60 ("UNIO").
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('0');
                            result.setEnd('9');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('A');
                            result.setEnd('M');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('O');
                            result.setEnd('Z');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('a');
                            result.setEnd('m');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('o');
                            result.setEnd('z');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Set 33 is set 18 minus E, shared by lexer states 29 ("INN"), 36 ("L"), 43
                // ("OUT"), 51 ("S") and 53 ("SEL").
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('0');
                            result.setEnd('9');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('A');
                            result.setEnd('D');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('F');
                            result.setEnd('Z');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('a');
                            result.setEnd('d');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('f');
                            result.setEnd('z');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Set 34 is E/e, used in INNER, LEFT, OUTER and SELECT.
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('E');
                            result.setEnd('E');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('e');
                            result.setEnd('e');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Set 35 is set 18 minus R, shared by lexer states 30 ("INNE") and 44 ("OUTE").
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('0');
                            result.setEnd('9');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('A');
                            result.setEnd('Q');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('S');
                            result.setEnd('Z');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('a');
                            result.setEnd('q');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('s');
                            result.setEnd('z');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Set 36 is set 18 minus I, shared by lexer states 33 ("JO"), 46 ("R") and 58
                // ("UN").
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('0');
                            result.setEnd('9');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('A');
                            result.setEnd('H');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('J');
                            result.setEnd('Z');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('a');
                            result.setEnd('h');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('j');
                            result.setEnd('z');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Set 37 is set 18 minus F, used in lexer state 37 ("LE").
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('0');
                            result.setEnd('9');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('A');
                            result.setEnd('E');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('G');
                            result.setEnd('Z');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('a');
                            result.setEnd('e');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('g');
                            result.setEnd('z');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Set 38 is set 18 minus T, shared by lexer states 38 ("LEF"), 42 ("OU"), 49
                // ("RIGH") and 55 ("SELEC").
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('0');
                            result.setEnd('9');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('A');
                            result.setEnd('S');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('U');
                            result.setEnd('Z');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('a');
                            result.setEnd('s');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('u');
                            result.setEnd('z');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Set 39 is T/t, used in LEFT, OUTER, RIGHT and SELECT.
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('T');
                            result.setEnd('T');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('t');
                            result.setEnd('t');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Set 40 is set 18 minus N and U, used in lexer state 40 ("O"), where N completes
                // ON and U leads to OUTER.
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('0');
                            result.setEnd('9');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('A');
                            result.setEnd('M');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('O');
                            result.setEnd('T');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('V');
                            result.setEnd('Z');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('a');
                            result.setEnd('m');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('o');
                            result.setEnd('t');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('v');
                            result.setEnd('z');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Set 41 is set 18 minus G, used in lexer state 47 ("RI").
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('0');
                            result.setEnd('9');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('A');
                            result.setEnd('F');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('H');
                            result.setEnd('Z');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('a');
                            result.setEnd('f');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('h');
                            result.setEnd('z');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Set 42 is G/g, the G in RIGHT.
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('G');
                            result.setEnd('G');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('g');
                            result.setEnd('g');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Set 43 is set 18 minus H, used in lexer state 48 ("RIG").
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('0');
                            result.setEnd('9');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('A');
                            result.setEnd('G');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('I');
                            result.setEnd('Z');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('a');
                            result.setEnd('g');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('i');
                            result.setEnd('z');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Set 44 is H/h, the H in RIGHT.
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('H');
                            result.setEnd('H');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('h');
                            result.setEnd('h');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Set 45 is set 18 minus C, used in lexer state 54 ("SELE").
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('0');
                            result.setEnd('9');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('A');
                            result.setEnd('B');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('D');
                            result.setEnd('Z');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('a');
                            result.setEnd('b');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('d');
                            result.setEnd('z');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Set 46 is C/c, the C in SELECT.
                CharacterSet create() {
                    CharacterSet result = new CharacterSet();
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('C');
                            result.setEnd('C');
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        CharacterRange create() {
                            CharacterRange result = new CharacterRange();
                            result.setStart('c');
                            result.setEnd('c');
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create()
        };
        // Every setTableIndex value here equals the symbol's position in this array. Productions,
        // lexer accept states and parser actions all reach a symbol as tables.symbols[i], so
        // inserting or reordering a symbol shifts every one of those references. Terminals occupy
        // 0 to 21 and nonterminals 22 to 37. EOF (0) and Error (1) are also passed to the Grammar
        // by index when it is assembled.
        tables.symbols = new Symbol[] {
            new Object() {
                // Index 0, EOF, is the end symbol passed to setEndSymbol. It must stay at index 0,
                // because the parser tables refer to it as symbols[0].
                Symbol create() {
                    Symbol result = new Symbol();
                    result.setTableIndex(0);
                    result.setType(com.lorvotor.controls.SymbolType.END);
                    result.setName("EOF");
                    return result;
                }
            }.create(),
            new Object() {
                // Index 1, Error, is passed to setErrorSymbol. No lexer state accepts it and no
                // parser action uses it.
                Symbol create() {
                    Symbol result = new Symbol();
                    result.setTableIndex(1);
                    result.setType(com.lorvotor.controls.SymbolType.ERROR);
                    result.setName("Error");
                    return result;
                }
            }.create(),
            new Object() {
                // Index 2, Whitespace, is accepted by lexer state 1. It is typed NOISE, and no
                // parser state has an action for it.
                Symbol create() {
                    Symbol result = new Symbol();
                    result.setTableIndex(2);
                    result.setType(com.lorvotor.controls.SymbolType.NOISE);
                    result.setName("Whitespace");
                    return result;
                }
            }.create(),
            new Object() {
                // Indices 3 to 7 are the one-character punctuation tokens. Each is accepted by a
                // lexer state with no outgoing edges (states 2 to 6), so doubled punctuation such
                // as "((" lexes as two tokens.
                Symbol create() {
                    Symbol result = new Symbol();
                    result.setTableIndex(3);
                    result.setType(com.lorvotor.controls.SymbolType.CONTENT);
                    result.setName("(");
                    return result;
                }
            }.create(),
            new Object() {
                Symbol create() {
                    Symbol result = new Symbol();
                    result.setTableIndex(4);
                    result.setType(com.lorvotor.controls.SymbolType.CONTENT);
                    result.setName(")");
                    return result;
                }
            }.create(),
            new Object() {
                Symbol create() {
                    Symbol result = new Symbol();
                    result.setTableIndex(5);
                    result.setType(com.lorvotor.controls.SymbolType.CONTENT);
                    result.setName(",");
                    return result;
                }
            }.create(),
            new Object() {
                Symbol create() {
                    Symbol result = new Symbol();
                    result.setTableIndex(6);
                    result.setType(com.lorvotor.controls.SymbolType.CONTENT);
                    result.setName(".");
                    return result;
                }
            }.create(),
            new Object() {
                Symbol create() {
                    Symbol result = new Symbol();
                    result.setTableIndex(7);
                    result.setType(com.lorvotor.controls.SymbolType.CONTENT);
                    result.setName("=");
                    return result;
                }
            }.create(),
            new Object() {
                // AliasIdentifier covers every identifier-shaped word that is not exactly a
                // keyword. That includes keyword prefixes such as "SEL" and keywords with
                // characters after them such as "FROMX". Its only use is as a Table Alias (rule
                // 7).
                Symbol create() {
                    Symbol result = new Symbol();
                    result.setTableIndex(8);
                    result.setType(com.lorvotor.controls.SymbolType.CONTENT);
                    result.setName("AliasIdentifier");
                    return result;
                }
            }.create(),
            new Object() {
                // Indices 9 to 21 are the keywords. Each has its own chain of lexer states and
                // matches in any case.
                Symbol create() {
                    Symbol result = new Symbol();
                    result.setTableIndex(9);
                    result.setType(com.lorvotor.controls.SymbolType.CONTENT);
                    result.setName("AND");
                    return result;
                }
            }.create(),
            new Object() {
                Symbol create() {
                    Symbol result = new Symbol();
                    result.setTableIndex(10);
                    result.setType(com.lorvotor.controls.SymbolType.CONTENT);
                    result.setName("AS");
                    return result;
                }
            }.create(),
            new Object() {
                // FieldIdentifier is the bracketed token, brackets included. It serves as both
                // Field Name (rule 9) and Field Alias (rule 8), and the parser tells the two apart
                // only by position.
                Symbol create() {
                    Symbol result = new Symbol();
                    result.setTableIndex(11);
                    result.setType(com.lorvotor.controls.SymbolType.CONTENT);
                    result.setName("FieldIdentifier");
                    return result;
                }
            }.create(),
            new Object() {
                Symbol create() {
                    Symbol result = new Symbol();
                    result.setTableIndex(12);
                    result.setType(com.lorvotor.controls.SymbolType.CONTENT);
                    result.setName("FROM");
                    return result;
                }
            }.create(),
            new Object() {
                Symbol create() {
                    Symbol result = new Symbol();
                    result.setTableIndex(13);
                    result.setType(com.lorvotor.controls.SymbolType.CONTENT);
                    result.setName("FULL");
                    return result;
                }
            }.create(),
            new Object() {
                Symbol create() {
                    Symbol result = new Symbol();
                    result.setTableIndex(14);
                    result.setType(com.lorvotor.controls.SymbolType.CONTENT);
                    result.setName("INNER");
                    return result;
                }
            }.create(),
            new Object() {
                Symbol create() {
                    Symbol result = new Symbol();
                    result.setTableIndex(15);
                    result.setType(com.lorvotor.controls.SymbolType.CONTENT);
                    result.setName("JOIN");
                    return result;
                }
            }.create(),
            new Object() {
                Symbol create() {
                    Symbol result = new Symbol();
                    result.setTableIndex(16);
                    result.setType(com.lorvotor.controls.SymbolType.CONTENT);
                    result.setName("LEFT");
                    return result;
                }
            }.create(),
            new Object() {
                Symbol create() {
                    Symbol result = new Symbol();
                    result.setTableIndex(17);
                    result.setType(com.lorvotor.controls.SymbolType.CONTENT);
                    result.setName("ON");
                    return result;
                }
            }.create(),
            new Object() {
                Symbol create() {
                    Symbol result = new Symbol();
                    result.setTableIndex(18);
                    result.setType(com.lorvotor.controls.SymbolType.CONTENT);
                    result.setName("OUTER");
                    return result;
                }
            }.create(),
            new Object() {
                Symbol create() {
                    Symbol result = new Symbol();
                    result.setTableIndex(19);
                    result.setType(com.lorvotor.controls.SymbolType.CONTENT);
                    result.setName("RIGHT");
                    return result;
                }
            }.create(),
            new Object() {
                Symbol create() {
                    Symbol result = new Symbol();
                    result.setTableIndex(20);
                    result.setType(com.lorvotor.controls.SymbolType.CONTENT);
                    result.setName("SELECT");
                    return result;
                }
            }.create(),
            new Object() {
                Symbol create() {
                    Symbol result = new Symbol();
                    result.setTableIndex(21);
                    result.setType(com.lorvotor.controls.SymbolType.CONTENT);
                    result.setName("UNION");
                    return result;
                }
            }.create(),
            new Object() {
                // Nonterminals start here, at index 22. They are never produced by the lexer, only
                // reached through GOTO actions after a reduce.
                Symbol create() {
                    Symbol result = new Symbol();
                    result.setTableIndex(22);
                    result.setType(com.lorvotor.controls.SymbolType.NONTERMINAL);
                    result.setName("Basic Select Statement");
                    return result;
                }
            }.create(),
            new Object() {
                Symbol create() {
                    Symbol result = new Symbol();
                    result.setTableIndex(23);
                    result.setType(com.lorvotor.controls.SymbolType.NONTERMINAL);
                    result.setName("Equal Condition");
                    return result;
                }
            }.create(),
            new Object() {
                Symbol create() {
                    Symbol result = new Symbol();
                    result.setTableIndex(24);
                    result.setType(com.lorvotor.controls.SymbolType.NONTERMINAL);
                    result.setName("Field Alias");
                    return result;
                }
            }.create(),
            new Object() {
                Symbol create() {
                    Symbol result = new Symbol();
                    result.setTableIndex(25);
                    result.setType(com.lorvotor.controls.SymbolType.NONTERMINAL);
                    result.setName("Field Name");
                    return result;
                }
            }.create(),
            new Object() {
                Symbol create() {
                    Symbol result = new Symbol();
                    result.setTableIndex(26);
                    result.setType(com.lorvotor.controls.SymbolType.NONTERMINAL);
                    result.setName("Full Outer Join");
                    return result;
                }
            }.create(),
            new Object() {
                Symbol create() {
                    Symbol result = new Symbol();
                    result.setTableIndex(27);
                    result.setType(com.lorvotor.controls.SymbolType.NONTERMINAL);
                    result.setName("Inner Join");
                    return result;
                }
            }.create(),
            new Object() {
                Symbol create() {
                    Symbol result = new Symbol();
                    result.setTableIndex(28);
                    result.setType(com.lorvotor.controls.SymbolType.NONTERMINAL);
                    result.setName("Join Condition");
                    return result;
                }
            }.create(),
            new Object() {
                Symbol create() {
                    Symbol result = new Symbol();
                    result.setTableIndex(29);
                    result.setType(com.lorvotor.controls.SymbolType.NONTERMINAL);
                    result.setName("Join Statement");
                    return result;
                }
            }.create(),
            new Object() {
                Symbol create() {
                    Symbol result = new Symbol();
                    result.setTableIndex(30);
                    result.setType(com.lorvotor.controls.SymbolType.NONTERMINAL);
                    result.setName("Join Type");
                    return result;
                }
            }.create(),
            new Object() {
                Symbol create() {
                    Symbol result = new Symbol();
                    result.setTableIndex(31);
                    result.setType(com.lorvotor.controls.SymbolType.NONTERMINAL);
                    result.setName("Left Outer Join");
                    return result;
                }
            }.create(),
            new Object() {
                Symbol create() {
                    Symbol result = new Symbol();
                    result.setTableIndex(32);
                    result.setType(com.lorvotor.controls.SymbolType.NONTERMINAL);
                    result.setName("Projected Field");
                    return result;
                }
            }.create(),
            new Object() {
                Symbol create() {
                    Symbol result = new Symbol();
                    result.setTableIndex(33);
                    result.setType(com.lorvotor.controls.SymbolType.NONTERMINAL);
                    result.setName("Projected Fields");
                    return result;
                }
            }.create(),
            new Object() {
                Symbol create() {
                    Symbol result = new Symbol();
                    result.setTableIndex(34);
                    result.setType(com.lorvotor.controls.SymbolType.NONTERMINAL);
                    result.setName("Right Outer Join");
                    return result;
                }
            }.create(),
            new Object() {
                // Select Statement is the start symbol. Parser state 0 has a GOTO on it to state
                // 3, where EOF accepts.
                Symbol create() {
                    Symbol result = new Symbol();
                    result.setTableIndex(35);
                    result.setType(com.lorvotor.controls.SymbolType.NONTERMINAL);
                    result.setName("Select Statement");
                    return result;
                }
            }.create(),
            new Object() {
                Symbol create() {
                    Symbol result = new Symbol();
                    result.setTableIndex(36);
                    result.setType(com.lorvotor.controls.SymbolType.NONTERMINAL);
                    result.setName("Source Field");
                    return result;
                }
            }.create(),
            new Object() {
                Symbol create() {
                    Symbol result = new Symbol();
                    result.setTableIndex(37);
                    result.setType(com.lorvotor.controls.SymbolType.NONTERMINAL);
                    result.setName("Table Alias");
                    return result;
                }
            }.create()
        };
        // Each production's setTableIndex equals its position, and REDUCE actions name a
        // production by that position. The handle is the right-hand side in order, and its length
        // is how many parser states a reduce pops. Rules 0, 3, 10 and 21 are left-recursive, so
        // UNION chains, field lists, join chains and AND conditions group to the left.
        tables.productions = new Production[] {
            new Object() {
                // Rule 0 joins selects with UNION and is left-recursive: "S1 UNION S2 UNION S3"
                // reduces S1 and S2 together before S3 is read. UNION has no parenthesized form.
                Production create() {
                    Production result = new Production();
                    result.setTableIndex(0);
                    result.setHead(tables.symbols[35]);
                    result.setHandle(new Object() {
                        List__1<Symbol> create() {
                            List__1<Symbol> result = new List__1<Symbol>(new TypeInfo(Symbol.class));
                            result.add(tables.symbols[35]);
                            result.add(tables.symbols[21]);
                            result.add(tables.symbols[22]);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Rule 1 makes a single Basic Select Statement into a Select Statement. Parser
                // state 2 reduces it on EOF or UNION.
                Production create() {
                    Production result = new Production();
                    result.setTableIndex(1);
                    result.setHead(tables.symbols[35]);
                    result.setHandle(new Object() {
                        List__1<Symbol> create() {
                            List__1<Symbol> result = new List__1<Symbol>(new TypeInfo(Symbol.class));
                            result.add(tables.symbols[22]);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Rule 2 is the whole shape of one select: SELECT, a field list, FROM and a join
                // statement. There is exactly one FROM, and no clause may follow the join
                // statement other than UNION or the end of input.
                Production create() {
                    Production result = new Production();
                    result.setTableIndex(2);
                    result.setHead(tables.symbols[22]);
                    result.setHandle(new Object() {
                        List__1<Symbol> create() {
                            List__1<Symbol> result = new List__1<Symbol>(new TypeInfo(Symbol.class));
                            result.add(tables.symbols[20]);
                            result.add(tables.symbols[33]);
                            result.add(tables.symbols[12]);
                            result.add(tables.symbols[29]);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Rule 3 is the comma list, left-recursive. "a.[x] AS [x], b.[y] AS [y]" reduces
                // once through rule 4 and once through this rule.
                Production create() {
                    Production result = new Production();
                    result.setTableIndex(3);
                    result.setHead(tables.symbols[33]);
                    result.setHandle(new Object() {
                        List__1<Symbol> create() {
                            List__1<Symbol> result = new List__1<Symbol>(new TypeInfo(Symbol.class));
                            result.add(tables.symbols[33]);
                            result.add(tables.symbols[5]);
                            result.add(tables.symbols[32]);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Rule 4 is the base of the list, so at least one field is required. In "SELECT
                // FROM t", parser state 1 has no action on FROM.
                Production create() {
                    Production result = new Production();
                    result.setTableIndex(4);
                    result.setHead(tables.symbols[33]);
                    result.setHandle(new Object() {
                        List__1<Symbol> create() {
                            List__1<Symbol> result = new List__1<Symbol>(new TypeInfo(Symbol.class));
                            result.add(tables.symbols[32]);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Rule 5 makes AS and the alias mandatory. In "SELECT t.[x] FROM t", parser state
                // 7 has no action on FROM.
                Production create() {
                    Production result = new Production();
                    result.setTableIndex(5);
                    result.setHead(tables.symbols[32]);
                    result.setHandle(new Object() {
                        List__1<Symbol> create() {
                            List__1<Symbol> result = new List__1<Symbol>(new TypeInfo(Symbol.class));
                            result.add(tables.symbols[36]);
                            result.add(tables.symbols[10]);
                            result.add(tables.symbols[24]);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Rule 6 qualifies every source field with a table alias. A bare "[x]" after
                // SELECT has no action in parser state 1, which shifts only AliasIdentifier.
                Production create() {
                    Production result = new Production();
                    result.setTableIndex(6);
                    result.setHead(tables.symbols[36]);
                    result.setHandle(new Object() {
                        List__1<Symbol> create() {
                            List__1<Symbol> result = new List__1<Symbol>(new TypeInfo(Symbol.class));
                            result.add(tables.symbols[37]);
                            result.add(tables.symbols[6]);
                            result.add(tables.symbols[25]);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Rule 7 makes a table alias exactly one AliasIdentifier. Dotted paths such as
                // "db.t" are not aliases, because '.' is always followed by a FieldIdentifier.
                Production create() {
                    Production result = new Production();
                    result.setTableIndex(7);
                    result.setHead(tables.symbols[37]);
                    result.setHandle(new Object() {
                        List__1<Symbol> create() {
                            List__1<Symbol> result = new List__1<Symbol>(new TypeInfo(Symbol.class));
                            result.add(tables.symbols[8]);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Rule 8 makes the output name of a projected field a FieldIdentifier, so it is
                // written in brackets like the source field name.
                Production create() {
                    Production result = new Production();
                    result.setTableIndex(8);
                    result.setHead(tables.symbols[24]);
                    result.setHandle(new Object() {
                        List__1<Symbol> create() {
                            List__1<Symbol> result = new List__1<Symbol>(new TypeInfo(Symbol.class));
                            result.add(tables.symbols[11]);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Rule 9 makes a field name a FieldIdentifier. Parser state 21 reduces it on every
                // token that can follow a source field.
                Production create() {
                    Production result = new Production();
                    result.setTableIndex(9);
                    result.setHead(tables.symbols[25]);
                    result.setHandle(new Object() {
                        List__1<Symbol> create() {
                            List__1<Symbol> result = new List__1<Symbol>(new TypeInfo(Symbol.class));
                            result.add(tables.symbols[11]);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Rule 10 is the join chain, left-recursive. The right side is a single table
                // alias, never a parenthesized join. "a INNER JOIN b ON ... LEFT JOIN c ON ..."
                // groups as ((a join b) join c).
                Production create() {
                    Production result = new Production();
                    result.setTableIndex(10);
                    result.setHead(tables.symbols[29]);
                    result.setHandle(new Object() {
                        List__1<Symbol> create() {
                            List__1<Symbol> result = new List__1<Symbol>(new TypeInfo(Symbol.class));
                            result.add(tables.symbols[29]);
                            result.add(tables.symbols[30]);
                            result.add(tables.symbols[37]);
                            result.add(tables.symbols[17]);
                            result.add(tables.symbols[28]);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Rule 11 allows parentheses around a whole join statement, and they may nest, as
                // in "((a))". Parser state 16 shifts '(' back to itself for nesting.
                Production create() {
                    Production result = new Production();
                    result.setTableIndex(11);
                    result.setHead(tables.symbols[29]);
                    result.setHandle(new Object() {
                        List__1<Symbol> create() {
                            List__1<Symbol> result = new List__1<Symbol>(new TypeInfo(Symbol.class));
                            result.add(tables.symbols[3]);
                            result.add(tables.symbols[29]);
                            result.add(tables.symbols[4]);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Rule 12 makes a lone table alias a complete join statement, so "FROM a" needs no
                // join.
                Production create() {
                    Production result = new Production();
                    result.setTableIndex(12);
                    result.setHead(tables.symbols[29]);
                    result.setHandle(new Object() {
                        List__1<Symbol> create() {
                            List__1<Symbol> result = new List__1<Symbol>(new TypeInfo(Symbol.class));
                            result.add(tables.symbols[37]);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Rules 13 to 16 each wrap one join form as a Join Type. All four reduce only when
                // an AliasIdentifier follows, since the joined table must come next.
                Production create() {
                    Production result = new Production();
                    result.setTableIndex(13);
                    result.setHead(tables.symbols[30]);
                    result.setHandle(new Object() {
                        List__1<Symbol> create() {
                            List__1<Symbol> result = new List__1<Symbol>(new TypeInfo(Symbol.class));
                            result.add(tables.symbols[27]);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Rule 14 makes Left Outer Join a Join Type.
                Production create() {
                    Production result = new Production();
                    result.setTableIndex(14);
                    result.setHead(tables.symbols[30]);
                    result.setHandle(new Object() {
                        List__1<Symbol> create() {
                            List__1<Symbol> result = new List__1<Symbol>(new TypeInfo(Symbol.class));
                            result.add(tables.symbols[31]);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Rule 15 makes Right Outer Join a Join Type.
                Production create() {
                    Production result = new Production();
                    result.setTableIndex(15);
                    result.setHead(tables.symbols[30]);
                    result.setHandle(new Object() {
                        List__1<Symbol> create() {
                            List__1<Symbol> result = new List__1<Symbol>(new TypeInfo(Symbol.class));
                            result.add(tables.symbols[34]);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Rule 16 makes Full Outer Join a Join Type.
                Production create() {
                    Production result = new Production();
                    result.setTableIndex(16);
                    result.setHead(tables.symbols[30]);
                    result.setHandle(new Object() {
                        List__1<Symbol> create() {
                            List__1<Symbol> result = new List__1<Symbol>(new TypeInfo(Symbol.class));
                            result.add(tables.symbols[26]);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Rule 17 requires INNER: a bare "JOIN" has no production and no action in parser
                // state 17.
                Production create() {
                    Production result = new Production();
                    result.setTableIndex(17);
                    result.setHead(tables.symbols[27]);
                    result.setHandle(new Object() {
                        List__1<Symbol> create() {
                            List__1<Symbol> result = new List__1<Symbol>(new TypeInfo(Symbol.class));
                            result.add(tables.symbols[14]);
                            result.add(tables.symbols[15]);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Rule 18's handle is LEFT JOIN. OUTER is not part of it, so in "LEFT OUTER JOIN"
                // parser state 26 has no action on OUTER.
                Production create() {
                    Production result = new Production();
                    result.setTableIndex(18);
                    result.setHead(tables.symbols[31]);
                    result.setHandle(new Object() {
                        List__1<Symbol> create() {
                            List__1<Symbol> result = new List__1<Symbol>(new TypeInfo(Symbol.class));
                            result.add(tables.symbols[16]);
                            result.add(tables.symbols[15]);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Rule 19's handle is RIGHT JOIN, and as with LEFT, OUTER is not accepted between
                // the two words.
                Production create() {
                    Production result = new Production();
                    result.setTableIndex(19);
                    result.setHead(tables.symbols[34]);
                    result.setHandle(new Object() {
                        List__1<Symbol> create() {
                            List__1<Symbol> result = new List__1<Symbol>(new TypeInfo(Symbol.class));
                            result.add(tables.symbols[19]);
                            result.add(tables.symbols[15]);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Rule 20 requires all three words, FULL OUTER JOIN. Parser state 24 shifts only
                // OUTER after FULL.
                Production create() {
                    Production result = new Production();
                    result.setTableIndex(20);
                    result.setHead(tables.symbols[26]);
                    result.setHandle(new Object() {
                        List__1<Symbol> create() {
                            List__1<Symbol> result = new List__1<Symbol>(new TypeInfo(Symbol.class));
                            result.add(tables.symbols[13]);
                            result.add(tables.symbols[18]);
                            result.add(tables.symbols[15]);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Rule 21 chains conditions with AND, left-recursive. AND is the only connective;
                // there is no OR and no parentheses inside a condition.
                Production create() {
                    Production result = new Production();
                    result.setTableIndex(21);
                    result.setHead(tables.symbols[28]);
                    result.setHandle(new Object() {
                        List__1<Symbol> create() {
                            List__1<Symbol> result = new List__1<Symbol>(new TypeInfo(Symbol.class));
                            result.add(tables.symbols[28]);
                            result.add(tables.symbols[9]);
                            result.add(tables.symbols[23]);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Rule 22 makes a single equality a complete join condition.
                Production create() {
                    Production result = new Production();
                    result.setTableIndex(22);
                    result.setHead(tables.symbols[28]);
                    result.setHandle(new Object() {
                        List__1<Symbol> create() {
                            List__1<Symbol> result = new List__1<Symbol>(new TypeInfo(Symbol.class));
                            result.add(tables.symbols[23]);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Rule 23 compares two qualified source fields, for example "a.[id] = b.[id]".
                // Both sides must be alias.[field]; there are no literals and no other operators.
                Production create() {
                    Production result = new Production();
                    result.setTableIndex(23);
                    result.setHead(tables.symbols[23]);
                    result.setHandle(new Object() {
                        List__1<Symbol> create() {
                            List__1<Symbol> result = new List__1<Symbol>(new TypeInfo(Symbol.class));
                            result.add(tables.symbols[36]);
                            result.add(tables.symbols[7]);
                            result.add(tables.symbols[36]);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create()
        };
        // Lexer states are reached by position, through edge targets and through
        // setInitialLexerState(0), so inserting or removing a state changes the meaning of every
        // later target. setAccept names the symbol a state recognizes, and states 0 and 11 to 14
        // have none. Worked example: "Select" runs S 0→51, e 51→52, l 52→53, e 53→54, c 54→55, t
        // 55→56 and ends in 56, which accepts SELECT. "Selects" takes 's' from 56 through set 18
        // to state 8, so the word becomes an AliasIdentifier.
        tables.lexerStates = new LexerState[] {
            new Object() {
                // Lexer state 0, the start state. Sets 0 to 17 do not overlap, so at most one edge
                // applies to any character. Digits, quotes, '-', ']' and the other characters
                // outside these sets have no edge here and cannot begin a token. Targets 8 and 9
                // are not reached from here; set 6 goes to 7 and '_' to 10, which behave the same
                // way.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(1);
                                    result.setCharacters(tables.charsets[0]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(2);
                                    result.setCharacters(tables.charsets[1]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(3);
                                    result.setCharacters(tables.charsets[2]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(4);
                                    result.setCharacters(tables.charsets[3]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(5);
                                    result.setCharacters(tables.charsets[4]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(6);
                                    result.setCharacters(tables.charsets[5]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(7);
                                    result.setCharacters(tables.charsets[6]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(10);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(11);
                                    result.setCharacters(tables.charsets[8]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(16);
                                    result.setCharacters(tables.charsets[9]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(20);
                                    result.setCharacters(tables.charsets[10]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(27);
                                    result.setCharacters(tables.charsets[11]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(32);
                                    result.setCharacters(tables.charsets[12]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(36);
                                    result.setCharacters(tables.charsets[13]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(40);
                                    result.setCharacters(tables.charsets[14]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(46);
                                    result.setCharacters(tables.charsets[15]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(51);
                                    result.setCharacters(tables.charsets[16]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(57);
                                    result.setCharacters(tables.charsets[17]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 1 accepts Whitespace and loops on set 0, so "  \t " is one token.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[2]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(1);
                                    result.setCharacters(tables.charsets[0]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 2 accepts '('. It has no edges, so the token is always one
                // character.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[3]);
                    result.setEdges(new List__1<LexerEdge>(new TypeInfo(LexerEdge.class)));
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 3 accepts ')'. It has no edges.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[4]);
                    result.setEdges(new List__1<LexerEdge>(new TypeInfo(LexerEdge.class)));
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 4 accepts ','. It has no edges.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[5]);
                    result.setEdges(new List__1<LexerEdge>(new TypeInfo(LexerEdge.class)));
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 5 accepts '.'. It has no edges, so "a.[x]" lexes as AliasIdentifier,
                // '.', FieldIdentifier.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[6]);
                    result.setEdges(new List__1<LexerEdge>(new TypeInfo(LexerEdge.class)));
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 6 accepts '='. It has no edges, so "==" lexes as two '=' tokens.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[7]);
                    result.setEdges(new List__1<LexerEdge>(new TypeInfo(LexerEdge.class)));
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 7 follows a first letter from set 6 and already accepts
                // AliasIdentifier, so a one-letter alias such as "b" is complete. It goes on to
                // state 8 on set 18 and to state 9 on '_'.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[8]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[18]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 8 has the same accept and edges as states 7, 9 and 10. Once a word
                // leaves a keyword chain, any run of letters, digits and '_' stays one
                // AliasIdentifier.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[8]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[18]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 9 is reached after '_', and behaves like state 8.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[8]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[18]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 10 is an alias that began with '_'. "_" alone is a complete
                // AliasIdentifier, and "_1" is valid because digits may follow the first
                // character.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[8]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[18]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 11 follows '['. It accepts nothing, so a lone "[" or an unclosed
                // "[abc" forms no token. ']' goes straight to 15, which makes "[]" a valid
                // FieldIdentifier.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(12);
                                    result.setCharacters(tables.charsets[19]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(13);
                                    result.setCharacters(tables.charsets[20]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(15);
                                    result.setCharacters(tables.charsets[21]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 12 is inside brackets. It loops on set 19, goes to 13 on '\\' and
                // ends at 15 on ']'.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(12);
                                    result.setCharacters(tables.charsets[19]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(13);
                                    result.setCharacters(tables.charsets[20]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(15);
                                    result.setCharacters(tables.charsets[21]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 13 follows a backslash. It accepts nothing and has one edge, on set
                // 22, so the input must have one more character.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(14);
                                    result.setCharacters(tables.charsets[22]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 14 follows an escaped character and has the same edges as state 12.
                // For "[a\]b]": [ goes to 11, a to 12, \ to 13, ] to 14, b to 12, and ] to 15.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(12);
                                    result.setCharacters(tables.charsets[19]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(13);
                                    result.setCharacters(tables.charsets[20]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(15);
                                    result.setCharacters(tables.charsets[21]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 15 accepts FieldIdentifier and has no edges. The first unescaped ']'
                // ends the token, so "[a][b]" is two tokens.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[11]);
                    result.setEdges(new List__1<LexerEdge>(new TypeInfo(LexerEdge.class)));
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 16, after "A". Every keyword-prefix state accepts AliasIdentifier,
                // so a word that stops partway through a keyword, such as "A", "SEL" or "UNIO", is
                // an alias. The next keyword letter moves along the chain, '_' leaves for state 9,
                // and any other letter or digit leaves for state 8 through the set that omits that
                // letter. Here N goes to 17 on the way to AND, and S goes to 19 for AS.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[8]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[23]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(17);
                                    result.setCharacters(tables.charsets[24]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(19);
                                    result.setCharacters(tables.charsets[16]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 17, "AN". D goes to 18; other letters and digits go to 8, so "ANY"
                // is an alias.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[8]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[25]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(18);
                                    result.setCharacters(tables.charsets[26]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 18, "AND", accepts AND. Any further letter, digit or '_' moves to
                // state 8 or 9, so "ANDREW" lexes as an AliasIdentifier, not AND.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[9]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[18]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 19, "AS", accepts AS. Like every complete-keyword state it continues
                // to 8 or 9, so "ASK" is an alias.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[10]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[18]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 20, "F". R goes to 21 on the way to FROM, and U goes to 24 on the
                // way to FULL.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[8]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[27]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(21);
                                    result.setCharacters(tables.charsets[15]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(24);
                                    result.setCharacters(tables.charsets[17]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 21, "FR". O goes to 22.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[8]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[28]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(22);
                                    result.setCharacters(tables.charsets[14]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 22, "FRO". M goes to 23.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[8]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[29]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(23);
                                    result.setCharacters(tables.charsets[30]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 23 accepts FROM. "FROMX" continues to state 8 as an alias.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[12]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[18]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 24, "FU". L goes to 25.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[8]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[31]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(25);
                                    result.setCharacters(tables.charsets[13]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 25, "FUL". It uses the same set as state 24 because the next keyword
                // letter is again L, which goes to 26.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[8]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[31]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(26);
                                    result.setCharacters(tables.charsets[13]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 26 accepts FULL. "FULLY" continues as an alias.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[13]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[18]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 27, "I". N goes to 28.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[8]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[32]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(28);
                                    result.setCharacters(tables.charsets[24]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 28, "IN". The second N goes to 29; "INTO" leaves for state 8.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[8]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[32]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(29);
                                    result.setCharacters(tables.charsets[24]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 29, "INN". E goes to 30.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[8]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[33]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(30);
                                    result.setCharacters(tables.charsets[34]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 30, "INNE". R goes to 31.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[8]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[35]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(31);
                                    result.setCharacters(tables.charsets[15]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 31 accepts INNER.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[14]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[18]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 32, "J". O goes to 33.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[8]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[28]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(33);
                                    result.setCharacters(tables.charsets[14]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[8]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[36]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(34);
                                    result.setCharacters(tables.charsets[11]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 34, "JOI". N goes to 35.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[8]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[32]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(35);
                                    result.setCharacters(tables.charsets[24]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 35 accepts JOIN.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[15]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[18]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 36, "L". E goes to 37.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[8]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[33]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(37);
                                    result.setCharacters(tables.charsets[34]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 37, "LE". F goes to 38.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[8]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[37]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(38);
                                    result.setCharacters(tables.charsets[10]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 38, "LEF". T goes to 39.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[8]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[38]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(39);
                                    result.setCharacters(tables.charsets[39]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 39 accepts LEFT.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[16]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[18]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 40, "O". N goes to 41 and completes ON; U goes to 42 on the way to
                // OUTER.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[8]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[40]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(41);
                                    result.setCharacters(tables.charsets[24]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(42);
                                    result.setCharacters(tables.charsets[17]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 41 accepts ON. "ONE" continues as an alias.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[17]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[18]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 42, "OU". T goes to 43.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[8]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[38]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(43);
                                    result.setCharacters(tables.charsets[39]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 43, "OUT". E goes to 44.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[8]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[33]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(44);
                                    result.setCharacters(tables.charsets[34]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 44, "OUTE". R goes to 45.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[8]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[35]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(45);
                                    result.setCharacters(tables.charsets[15]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 45 accepts OUTER.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[18]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[18]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[8]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[36]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(47);
                                    result.setCharacters(tables.charsets[11]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 47, "RI". G goes to 48.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[8]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[41]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(48);
                                    result.setCharacters(tables.charsets[42]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 48, "RIG". H goes to 49.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[8]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[43]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(49);
                                    result.setCharacters(tables.charsets[44]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 49, "RIGH". T goes to 50.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[8]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[38]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(50);
                                    result.setCharacters(tables.charsets[39]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 50 accepts RIGHT.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[19]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[18]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 51, "S". E goes to 52; "Sales" leaves at 'a' for state 8.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[8]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[33]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(52);
                                    result.setCharacters(tables.charsets[34]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 52, "SE". L goes to 53.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[8]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[31]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(53);
                                    result.setCharacters(tables.charsets[13]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 53, "SEL". E goes to 54.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[8]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[33]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(54);
                                    result.setCharacters(tables.charsets[34]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 54, "SELE". C goes to 55.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[8]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[45]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(55);
                                    result.setCharacters(tables.charsets[46]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 55, "SELEC". T goes to 56.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[8]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[38]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(56);
                                    result.setCharacters(tables.charsets[39]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 56 accepts SELECT.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[20]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[18]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 57, "U". N goes to 58.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[8]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[32]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(58);
                                    result.setCharacters(tables.charsets[24]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[8]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[36]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(59);
                                    result.setCharacters(tables.charsets[11]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 59, "UNI". O goes to 60.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[8]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[28]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(60);
                                    result.setCharacters(tables.charsets[14]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 60, "UNIO". N goes to 61.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[8]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[32]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(61);
                                    result.setCharacters(tables.charsets[24]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Lexer state 61 accepts UNION.
                LexerState create() {
                    LexerState result = new LexerState();
                    result.setAccept(tables.symbols[21]);
                    result.setEdges(new Object() {
                        List__1<LexerEdge> create() {
                            List__1<LexerEdge> result = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(8);
                                    result.setCharacters(tables.charsets[18]);
                                    return result;
                                }
                            }.create());
                            result.add(new Object() {
                                LexerEdge create() {
                                    LexerEdge result = new LexerEdge();
                                    result.setTarget(9);
                                    result.setCharacters(tables.charsets[7]);
                                    return result;
                                }
                            }.create());
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create()
        };
        // Parser states are reached by position. For SHIFT and GOTO the action's value is the next
        // parser state. For REDUCE it is the index of the production in tables.productions. ACCEPT
        // carries 0. A state lists only the symbols it can act on, and any other lookahead has no
        // action there. Trace for "SELECT a.[x] AS [y] FROM a":
        tables.parserStates = new ParserState[] {
            new Object() {
                // Parser state 0, the start. Only SELECT can begin the input. The two GOTOs lead
                // to state 2 for a finished first select and state 3 for the start symbol.
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[20]);
                            result.setValue(1);
                            result.setType(ParserActionType.SHIFT);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[22]);
                            result.setValue(2);
                            result.setType(ParserActionType.GOTO);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[35]);
                            result.setValue(3);
                            result.setType(ParserActionType.GOTO);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 1 follows SELECT. Only AliasIdentifier shifts, because every
                // projected field begins with a table alias. The GOTOs cover each level of the
                // first field: Table Alias, Source Field, Projected Field and the list itself.
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[8]);
                            result.setValue(4);
                            result.setType(ParserActionType.SHIFT);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[32]);
                            result.setValue(5);
                            result.setType(ParserActionType.GOTO);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[33]);
                            result.setValue(6);
                            result.setType(ParserActionType.GOTO);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[36]);
                            result.setValue(7);
                            result.setType(ParserActionType.GOTO);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[37]);
                            result.setValue(8);
                            result.setType(ParserActionType.GOTO);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 2 reduces rule 1 on EOF or UNION, turning the first Basic Select
                // Statement into a Select Statement.
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[0]);
                            result.setValue(1);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[21]);
                            result.setValue(1);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 3 accepts on EOF, and its value 0 carries no meaning. UNION shifts
                // to 9 for another select.
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[0]);
                            result.setValue(0);
                            result.setType(ParserActionType.ACCEPT);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[21]);
                            result.setValue(9);
                            result.setType(ParserActionType.SHIFT);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 4 follows an AliasIdentifier and reduces rule 7. Every context that
                // reads a table alias shares this state, so its lookaheads are the union of what
                // may follow an alias: '.', ')', ON, a join keyword, UNION or EOF.
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[0]);
                            result.setValue(7);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[4]);
                            result.setValue(7);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[6]);
                            result.setValue(7);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[13]);
                            result.setValue(7);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[14]);
                            result.setValue(7);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[16]);
                            result.setValue(7);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[17]);
                            result.setValue(7);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[19]);
                            result.setValue(7);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[21]);
                            result.setValue(7);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 5 reduces rule 4 on ',' or FROM, starting the field list.
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[5]);
                            result.setValue(4);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[12]);
                            result.setValue(4);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 6 has a field list on the stack. ',' shifts to 10 for another
                // field, and FROM shifts to 11 for the source.
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[5]);
                            result.setValue(10);
                            result.setType(ParserActionType.SHIFT);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[12]);
                            result.setValue(11);
                            result.setType(ParserActionType.SHIFT);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 7 holds a source field in the projection. Only AS shifts, so the
                // alias clause cannot be omitted.
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[10]);
                            result.setValue(12);
                            result.setType(ParserActionType.SHIFT);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 8 holds a table alias that begins a source field. Only '.' shifts,
                // so an alias alone is never a field.
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[6]);
                            result.setValue(13);
                            result.setType(ParserActionType.SHIFT);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 9 follows UNION. Only SELECT shifts, and the finished select goes
                // to 14.
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[20]);
                            result.setValue(1);
                            result.setType(ParserActionType.SHIFT);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[22]);
                            result.setValue(14);
                            result.setType(ParserActionType.GOTO);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 10 follows ','. It is like state 1, except a Projected Field goes
                // to 15, and there is no GOTO on Projected Fields because the list is already on
                // the stack.
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[8]);
                            result.setValue(4);
                            result.setType(ParserActionType.SHIFT);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[32]);
                            result.setValue(15);
                            result.setType(ParserActionType.GOTO);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[36]);
                            result.setValue(7);
                            result.setType(ParserActionType.GOTO);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[37]);
                            result.setValue(8);
                            result.setType(ParserActionType.GOTO);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 11 follows FROM. '(' opens a parenthesized join and AliasIdentifier
                // starts a plain one. The Join Statement GOTO leads to 17, where the select can
                // end.
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[3]);
                            result.setValue(16);
                            result.setType(ParserActionType.SHIFT);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[8]);
                            result.setValue(4);
                            result.setType(ParserActionType.SHIFT);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[29]);
                            result.setValue(17);
                            result.setType(ParserActionType.GOTO);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[37]);
                            result.setValue(18);
                            result.setType(ParserActionType.GOTO);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 12 follows AS. Only a FieldIdentifier shifts, so an unbracketed
                // name such as "AS name" is rejected here.
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[11]);
                            result.setValue(19);
                            result.setType(ParserActionType.SHIFT);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[24]);
                            result.setValue(20);
                            result.setType(ParserActionType.GOTO);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 13 follows '.'. Only a FieldIdentifier shifts, so "t.name" without
                // brackets is rejected.
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[11]);
                            result.setValue(21);
                            result.setType(ParserActionType.SHIFT);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[25]);
                            result.setValue(22);
                            result.setType(ParserActionType.GOTO);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 14 reduces rule 0 on EOF or UNION, folding the select after UNION
                // into the statement on its left.
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[0]);
                            result.setValue(0);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[21]);
                            result.setValue(0);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 15 reduces rule 3 on ',' or FROM, adding one field to the list.
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[5]);
                            result.setValue(3);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[12]);
                            result.setValue(3);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 16 follows '('. It is like state 11, but the Join Statement goes to
                // 23, which expects ')'. Another '(' shifts back here, so parentheses nest to any
                // depth.
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[3]);
                            result.setValue(16);
                            result.setType(ParserActionType.SHIFT);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[8]);
                            result.setValue(4);
                            result.setType(ParserActionType.SHIFT);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[29]);
                            result.setValue(23);
                            result.setType(ParserActionType.GOTO);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[37]);
                            result.setValue(18);
                            result.setType(ParserActionType.GOTO);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 17 holds a complete join statement after FROM. Each join keyword
                // shifts to its own state, and EOF or UNION reduces rule 2. ')' has no action
                // here, so an unmatched closing parenthesis is rejected.
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[13]);
                            result.setValue(24);
                            result.setType(ParserActionType.SHIFT);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[14]);
                            result.setValue(25);
                            result.setType(ParserActionType.SHIFT);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[16]);
                            result.setValue(26);
                            result.setType(ParserActionType.SHIFT);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[19]);
                            result.setValue(27);
                            result.setType(ParserActionType.SHIFT);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[26]);
                            result.setValue(28);
                            result.setType(ParserActionType.GOTO);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[27]);
                            result.setValue(29);
                            result.setType(ParserActionType.GOTO);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[30]);
                            result.setValue(30);
                            result.setType(ParserActionType.GOTO);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[31]);
                            result.setValue(31);
                            result.setType(ParserActionType.GOTO);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[34]);
                            result.setValue(32);
                            result.setType(ParserActionType.GOTO);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[0]);
                            result.setValue(2);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[21]);
                            result.setValue(2);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 18 reduces rule 12, making a lone alias a join statement. Its
                // lookaheads are the tokens that can follow a join statement: EOF, ')', a join
                // keyword or UNION.
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[0]);
                            result.setValue(12);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[4]);
                            result.setValue(12);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[13]);
                            result.setValue(12);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[14]);
                            result.setValue(12);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[16]);
                            result.setValue(12);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[19]);
                            result.setValue(12);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[21]);
                            result.setValue(12);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 19 reduces rule 8 on ',' or FROM, naming the output field.
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[5]);
                            result.setValue(8);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[12]);
                            result.setValue(8);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 20 reduces rule 5, completing one projected field.
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[5]);
                            result.setValue(5);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[12]);
                            result.setValue(5);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 21 reduces rule 9. The lookaheads are every token that can follow a
                // source field, across all contexts: AS in the projection, '=' on the left of a
                // condition, and AND, ')', a join keyword, UNION or EOF after the right side.
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[0]);
                            result.setValue(9);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[4]);
                            result.setValue(9);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[7]);
                            result.setValue(9);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[9]);
                            result.setValue(9);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[10]);
                            result.setValue(9);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[13]);
                            result.setValue(9);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[14]);
                            result.setValue(9);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[16]);
                            result.setValue(9);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[19]);
                            result.setValue(9);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[21]);
                            result.setValue(9);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 22 reduces rule 6 on the same lookaheads as state 21, since a Field
                // Name always completes a Source Field.
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[0]);
                            result.setValue(6);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[4]);
                            result.setValue(6);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[7]);
                            result.setValue(6);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[9]);
                            result.setValue(6);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[10]);
                            result.setValue(6);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[13]);
                            result.setValue(6);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[14]);
                            result.setValue(6);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[16]);
                            result.setValue(6);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[19]);
                            result.setValue(6);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[21]);
                            result.setValue(6);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 23 holds a join statement inside parentheses. ')' shifts to 33, and
                // join keywords extend the chain. There is no reduce, so the input cannot end
                // inside parentheses.
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[4]);
                            result.setValue(33);
                            result.setType(ParserActionType.SHIFT);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[13]);
                            result.setValue(24);
                            result.setType(ParserActionType.SHIFT);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[14]);
                            result.setValue(25);
                            result.setType(ParserActionType.SHIFT);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[16]);
                            result.setValue(26);
                            result.setType(ParserActionType.SHIFT);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[19]);
                            result.setValue(27);
                            result.setType(ParserActionType.SHIFT);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[26]);
                            result.setValue(28);
                            result.setType(ParserActionType.GOTO);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[27]);
                            result.setValue(29);
                            result.setType(ParserActionType.GOTO);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[30]);
                            result.setValue(30);
                            result.setType(ParserActionType.GOTO);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[31]);
                            result.setValue(31);
                            result.setType(ParserActionType.GOTO);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[34]);
                            result.setValue(32);
                            result.setType(ParserActionType.GOTO);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 24 follows FULL. Only OUTER shifts.
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[18]);
                            result.setValue(34);
                            result.setType(ParserActionType.SHIFT);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 25 follows INNER. Only JOIN shifts.
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[15]);
                            result.setValue(35);
                            result.setType(ParserActionType.SHIFT);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 26 follows LEFT. Only JOIN shifts, so OUTER here is rejected.
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[15]);
                            result.setValue(36);
                            result.setType(ParserActionType.SHIFT);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 27 follows RIGHT. Only JOIN shifts.
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[15]);
                            result.setValue(37);
                            result.setType(ParserActionType.SHIFT);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 28 reduces rule 16. Like states 29, 31 and 32, it reduces only when
                // an AliasIdentifier follows.
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[8]);
                            result.setValue(16);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 29 reduces rule 13, making Inner Join a Join Type.
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[8]);
                            result.setValue(13);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 30 follows a join type and reads the joined table. There is no '('
                // action, so the right side of a join is always one alias.
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[8]);
                            result.setValue(4);
                            result.setType(ParserActionType.SHIFT);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[37]);
                            result.setValue(38);
                            result.setType(ParserActionType.GOTO);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 31 reduces rule 14.
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[8]);
                            result.setValue(14);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 32 reduces rule 15.
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[8]);
                            result.setValue(15);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 33 reduces rule 11 after ')'. It has the same lookaheads as state
                // 18, so a parenthesized join can be followed by more joins.
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[0]);
                            result.setValue(11);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[4]);
                            result.setValue(11);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[13]);
                            result.setValue(11);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[14]);
                            result.setValue(11);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[16]);
                            result.setValue(11);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[19]);
                            result.setValue(11);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[21]);
                            result.setValue(11);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 34 follows FULL OUTER. Only JOIN shifts.
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[15]);
                            result.setValue(39);
                            result.setType(ParserActionType.SHIFT);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 35 reduces rule 17 (INNER JOIN).
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[8]);
                            result.setValue(17);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 36 reduces rule 18 (LEFT JOIN).
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[8]);
                            result.setValue(18);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 37 reduces rule 19 (RIGHT JOIN).
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[8]);
                            result.setValue(19);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 38 holds the joined table's alias. Only ON shifts, so every join
                // must have a condition.
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[17]);
                            result.setValue(40);
                            result.setType(ParserActionType.SHIFT);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 39 reduces rule 20 (FULL OUTER JOIN).
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[8]);
                            result.setValue(20);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 40 follows ON and reads the first equality. It reuses states 4 and
                // 8 for the leading alias and '.', and sends the left Source Field to 43 to wait
                // for '='.
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[8]);
                            result.setValue(4);
                            result.setType(ParserActionType.SHIFT);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[23]);
                            result.setValue(41);
                            result.setType(ParserActionType.GOTO);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[28]);
                            result.setValue(42);
                            result.setType(ParserActionType.GOTO);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[36]);
                            result.setValue(43);
                            result.setType(ParserActionType.GOTO);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[37]);
                            result.setValue(8);
                            result.setType(ParserActionType.GOTO);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 41 reduces rule 22, making the first equality a Join Condition.
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[0]);
                            result.setValue(22);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[4]);
                            result.setValue(22);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[9]);
                            result.setValue(22);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[13]);
                            result.setValue(22);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[14]);
                            result.setValue(22);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[16]);
                            result.setValue(22);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[19]);
                            result.setValue(22);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[21]);
                            result.setValue(22);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 42 holds a join condition. AND shifts to 44 for another equality.
                // Any token that ends the join reduces rule 10. AND appears only as a shift, so
                // the two never conflict.
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[9]);
                            result.setValue(44);
                            result.setType(ParserActionType.SHIFT);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[0]);
                            result.setValue(10);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[4]);
                            result.setValue(10);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[13]);
                            result.setValue(10);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[14]);
                            result.setValue(10);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[16]);
                            result.setValue(10);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[19]);
                            result.setValue(10);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[21]);
                            result.setValue(10);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 43 holds the left side of an equality. Only '=' shifts.
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[7]);
                            result.setValue(45);
                            result.setType(ParserActionType.SHIFT);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 44 follows AND. It is like state 40, but the equality goes to 46 to
                // extend the existing condition.
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[8]);
                            result.setValue(4);
                            result.setType(ParserActionType.SHIFT);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[23]);
                            result.setValue(46);
                            result.setType(ParserActionType.GOTO);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[36]);
                            result.setValue(43);
                            result.setType(ParserActionType.GOTO);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[37]);
                            result.setValue(8);
                            result.setType(ParserActionType.GOTO);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 45 follows '='. The right side must again be alias.[field], and it
                // goes to 47.
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[8]);
                            result.setValue(4);
                            result.setType(ParserActionType.SHIFT);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[36]);
                            result.setValue(47);
                            result.setType(ParserActionType.GOTO);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[37]);
                            result.setValue(8);
                            result.setType(ParserActionType.GOTO);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 46 reduces rule 21, adding one equality to the condition.
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[0]);
                            result.setValue(21);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[4]);
                            result.setValue(21);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[9]);
                            result.setValue(21);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[13]);
                            result.setValue(21);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[14]);
                            result.setValue(21);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[16]);
                            result.setValue(21);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[19]);
                            result.setValue(21);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[21]);
                            result.setValue(21);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create(),
            new Object() {
                // Parser state 47 reduces rule 23. Its lookaheads match state 41's plus nothing
                // else, since an equality ends where a condition can.
                ParserState create() {
                    ParserState result = new ParserState();
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[0]);
                            result.setValue(23);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[4]);
                            result.setValue(23);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[9]);
                            result.setValue(23);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[13]);
                            result.setValue(23);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[14]);
                            result.setValue(23);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[16]);
                            result.setValue(23);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[19]);
                            result.setValue(23);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    result.add(new Object() {
                        ParserAction create() {
                            ParserAction result = new ParserAction();
                            result.setSymbol(tables.symbols[21]);
                            result.setValue(23);
                            result.setType(ParserActionType.REDUCE);
                            return result;
                        }
                    }.create());
                    return result;
                }
            }.create()
        };
        // Assembles the Grammar from the finished tables. The arrays are handed over as they are,
        // so their positions must match every index used above.
        return new Object() {
            Grammar create() {
                Grammar result = new Grammar();
                // Both start at index 0. Lexer state 0 holds the first-character edges, and parser
                // state 0 accepts only SELECT.
                result.setInitialLexerState(0);
                result.setInitialParserState(0);
                // EOF, at index 0, is the end symbol. Parser state 3 accepts on it, and other
                // states reduce on it once a statement can be complete.
                result.setEndSymbol(tables.symbols[0]);
                // Error, at index 1, appears in no parser action.
                result.setErrorSymbol(tables.symbols[1]);
                result.setCharacterSets(tables.charsets);
                result.setSymbols(tables.symbols);
                result.setProductions(tables.productions);
                result.setLexerStates(tables.lexerStates);
                result.setParserStates(tables.parserStates);
                return result;
            }
        }.create();
    }

    /**
     * Holds the tables while they are built, so the anonymous builders can reach earlier tables
     * through one final local. The fields start null and are set only by initializeGrammar.
     */
    static class GrammarTables
    {
        public CharacterSet[] charsets;
        public LexerState[] lexerStates;
        public ParserState[] parserStates;
        public Production[] productions;
        public Symbol[] symbols;
    }
}
