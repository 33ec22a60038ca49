/*
 * Parses a compact path string into a list of drawing commands. findCommands scans the string one
 * character at a time. The letters M, L, C and Z, in either case, switch the current command, and
 * any other character builds up a number that a comma or space ends. When enough numbers are
 * collected for the current command (two for a move or line, six for a curve), createCommand
 * builds the command object and the buffer is cleared. Lowercase letters are handled exactly like
 * uppercase, so all coordinates are read as absolute.
 */
package com.lorvotor.reportplus.UI.Utils.Xaml;

import com.lorvotor.controls.CGPoint;

import java.util.ArrayList;

public class XamlCommands
{
    /**
     * End is both the state before any command letter and the state after a close. Characters read
     * in this state are skipped.
     */
    public enum PathCommand
    {
        Move,
        Curve,
        End,
        Line,
    }

    public static ArrayList<CommandBase> findCommands(String path)
    {
        int len = path.length();

        ArrayList<CommandBase> commands = new ArrayList<>();
        PathCommand currentCommand = PathCommand.End;
        String currentNumber = "";
        Float val;

        ArrayList<Float> numbers = new ArrayList<Float>();

        for(int i=0; i<len; ++i)
        {
            char current = path.charAt(i);

            // Before switching, a letter flushes pending numbers, including the digits still held
            // in currentNumber, as a command of the previous type. For example, in "M1 2L" the L
            // turns [1] plus "2" into a move to (1,2).
            if(current == 'M' || current == 'm')
            {
                if(numbers.size() > 0)
                {
                    val = Float.parseFloat(currentNumber);
                    currentNumber = "";

                    numbers.add(val);
                    commands.add(createCommand(currentCommand, numbers));
                    numbers.clear();
                }

                currentCommand = PathCommand.Move;
                continue;
            }
            if(current == 'z' || current == 'Z')
            {
                if(numbers.size() > 0)
                {
                    val = Float.parseFloat(currentNumber);
                    currentNumber = "";

                    numbers.add(val);
                    commands.add(createCommand(currentCommand, numbers));
                    numbers.clear();
                }

                // Z always emits a close, even when nothing is pending. It then returns to End, so
                // numbers up to the next letter are ignored.
                commands.add(createCommand(PathCommand.End, numbers));
                currentCommand = PathCommand.End;
                continue;
            }

            if(current == 'L' || current == 'l')
            {
                if(numbers.size() > 0)
                {
                    val = Float.parseFloat(currentNumber);
                    currentNumber = "";

                    numbers.add(val);
                    commands.add(createCommand(currentCommand, numbers));
                    numbers.clear();
                }

                currentCommand = PathCommand.Line;
                continue;
            }

            if(current == 'c' || current == 'C')
            {
                if(numbers.size() > 0)
                {
                    val = Float.parseFloat(currentNumber);
                    currentNumber = "";

                    numbers.add(val);
                    commands.add(createCommand(currentCommand, numbers));
                    numbers.clear();
                }

                currentCommand = PathCommand.Curve;
                continue;
            }

            if(currentCommand != PathCommand.End)
            {
                // A separator ends the current number. Repeated separators are harmless because an
                // empty currentNumber is skipped.
                if(current == ',' || current == ' ')
                {
                    if(currentNumber.length() > 0)
                    {
                        val = Float.parseFloat(currentNumber);
                        currentNumber = "";

                        numbers.add(val);

                        if(currentCommand == PathCommand.Curve)
                        {
                            if(numbers.size() == 6)
                            {
                                commands.add(createCommand(currentCommand, numbers));
                                numbers.clear();
                            }
                        }
                        else if(currentCommand == PathCommand.Line || currentCommand == PathCommand.Move)
                        {
                            if(numbers.size() == 2)
                            {
                                commands.add(createCommand(currentCommand, numbers));
                                numbers.clear();
                                // After a move's two numbers, further pairs are read as lines. For
                                // example, "M0,0 10,0 10,10 " gives a move followed by two lines.
                                // A curve instead stays a curve for each further group of six.
                                if(currentCommand == PathCommand.Move)
                                {
                                    currentCommand = PathCommand.Line;
                                }
                            }
                        }
                    }
                }
                else
                {
                    // Every other character, including digits, signs and decimal points, is added
                    // to the number text. It is only parsed when a separator or letter ends it.
                    currentNumber = currentNumber + current;
                }
            }
        }

        // Digits left at the end of the string become a final number, and any pending numbers form
        // one last command of the current type.
        if(currentNumber.length() > 0)
        {
            val = Float.parseFloat(currentNumber);
            numbers.add(val);
        }

        if(numbers.size() > 0)
        {
            commands.add(createCommand(currentCommand, numbers));
        }

        return commands;
    }

    /**
     * Maps a command kind to its object and reads points from numbers in pairs: indices 0-1 for a
     * move or line end, and 0-5 for the two control points and then the end point of a curve. End
     * ignores numbers. The caller must supply at least as many numbers as the kind reads.
     */
    public static CommandBase createCommand(PathCommand command, ArrayList<Float> numbers)
    {
        CommandBase base = null;
        if(command == PathCommand.Move)
        {
            MoveCommand moveCommand = new MoveCommand();
            base = moveCommand;

            moveCommand.startPoint = new CGPoint(numbers.get(0), numbers.get(1));
        }
        else if(command == PathCommand.Curve)
        {
            CurveCommand cc = new CurveCommand();
            cc.point1 = new CGPoint(numbers.get(0), numbers.get(1));
            cc.point2 = new CGPoint(numbers.get(2), numbers.get(3));
            cc.endPoint = new CGPoint(numbers.get(4), numbers.get(5));
            base = cc;
        }
        else if(command == PathCommand.End)
        {
            base = new CloseCommand();
        }
        else if(command == PathCommand.Line)
        {
            LineCommand lc = new LineCommand();
            lc.endPoint = new CGPoint(numbers.get(0), numbers.get(1));
            base = lc;
        }

        return base;
    }
}
