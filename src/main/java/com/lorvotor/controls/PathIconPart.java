package com.lorvotor.controls;

import java.util.ArrayList;

/**
   A section of a larger path in a PathIcon
*/
public class PathIconPart {

   
   /**
    * If true, the path will only be drawn as an outline of the specified color
    */
   public boolean outlineOnly;
   /**
    * If true the drawn path will also have a drop shadow
    */
   public boolean hasShadow = false;
   public float shadowX, shadowY, blur;
   public int shadowColor;
   /**
    * The color the path will be filled with
    */
   public int color;
   
   public CPStrokeCap strokeCap;
   public CPStrokeJoin strokeJoin;
   
   public ArrayList commands;
   
   public PathIconPart(int c, String signature) {
      color = c;
      this.proccessPath(signature);
      // Cap and join only affect outline drawing.
      strokeCap = CPStrokeCap.BUTT;
      strokeJoin = CPStrokeJoin.MITER;
   }
   
   public PathIconPart(int c, boolean outline, String signature) {
      color = c;
      outlineOnly = outline;
      this.proccessPath(signature);
      strokeCap = CPStrokeCap.BUTT;
      strokeJoin = CPStrokeJoin.MITER;
   }
   
   public PathIconPart(int c, boolean outline, CPStrokeCap cap, CPStrokeJoin join, String signature) {
      color = c;
      outlineOnly = outline;
      this.proccessPath(signature);
      strokeCap = cap;
      strokeJoin = join;
   }
   
   /**
    * Here c is the fill colour and color is the shadow colour.
    */
   public PathIconPart(int c, float x, float y, float b, int color, String signature) {
      shadowX = x;
      shadowY = y;
      blur = b;
      shadowColor = color;
      hasShadow = true;
      this.color = c;
      this.proccessPath(signature);
      strokeCap = CPStrokeCap.BUTT;
      strokeJoin = CPStrokeJoin.MITER;
   }
   
   /**
    * Numbers end at a space or comma. A number's text is otherwise built up character by
    * character. Letters are matched without regard to case, so lowercase commands are handled the
    * same as uppercase ones.
    */
   private void proccessPath(String path) {
      commands = new ArrayList();
      
      //Parses SVG-style path data (M, L, C, Z) into path commands
      
      char[] chars = NativeUIUtility.utility().getChartArrayFromString(path);
      int len = chars.length;
      // Six slots hold the largest command, a curve's three points.
      float[] digits = new float[6];
      int digitCount = 0;
      String digit = "";
      char c;
      
      PathCommandType command = PathCommandType.NONE;
      
      for (int i = 0; i < len; i++) {
         c = chars[i];
         switch (c) {
            case 'M':
            case 'm':
            {
               //Start a new command
               if (digitCount > 0) {
                  if (digit.length() > 0) {
                     //Need to add this digit and try again
                     float v = NativeUIUtility.utility().covertStringToNumber(digit);
                     digit = "";
                     digits[digitCount] = v;
                  }
                  digitCount = 0;
                  commands.add(new PathCommand(command, digits));
               }
               
               command = PathCommandType.MOVE;
               
               break;
            }
            case 'L':
            case 'l':
            {
               //line
               if (digitCount > 0) {
                  if (digit.length() > 0) {
                     //Need to add this digit and try again
                     float v = NativeUIUtility.utility().covertStringToNumber(digit);
                     digit = "";
                     digits[digitCount] = v;
                  }
                  digitCount = 0;
                  commands.add(new PathCommand(command, digits));
               }
               
               command = PathCommandType.LINE;
               break;
            }
            case 'C':
            case 'c':
            {
               //bezier curve
               if (digitCount > 0) {
                  if (digit.length() > 0) {
                     //Need to add this digit and try again
                     float v = NativeUIUtility.utility().covertStringToNumber(digit);
                     digit = "";
                     digits[digitCount] = v;
                  }
                  digitCount = 0;
                  commands.add(new PathCommand(command, digits));
               }
               
               command = PathCommandType.CURVE;
               break;
            }
            case 'Z':
            case 'z':
            {
               //Close path
               if (digitCount > 0) {
                  if (digit.length() > 0) {
                     //Need to add this digit and try again
                     float v = NativeUIUtility.utility().covertStringToNumber(digit);
                     digit = "";
                     digits[digitCount] = v;
                  }
                  digitCount = 0;
                  commands.add(new PathCommand(command, digits));
               }
               
               command = PathCommandType.END;
               
               // Close emits END with null values; drawPath reads no values for END.
               commands.add(new PathCommand(command, null));
               
               break;
            }
            case ',':
            case ' ':
            {
               boolean addDigit = false;
               if (digit.length() > 0) {
                  float v = NativeUIUtility.utility().covertStringToNumber(digit);
                  digit = "";
                  digits[digitCount] = v;
                  digitCount++;
               }
               
               //Complete the command once it has enough numbers
               switch (command) {
                  case MOVE:
                  case LINE:
                     addDigit = digitCount == 2;
                     break;
                  case CURVE:
                     //6 digits for a curve
                     addDigit = digitCount == 6;
                     break;
                  default:
                     break;
               }
               
               if (addDigit) {
                  digitCount = 0;
                  commands.add(new PathCommand(command, digits));
                  // After a full command, further number pairs are taken as lines.
                  command = PathCommandType.LINE;
               }
               
               break;
            }
            default:
            {
               // Any other character, including '-' and '.', is appended to the current number, so
               // numbers must be separated by a space or comma.
               digit = NativeUIUtility.utility().addCharToString(digit, c);
            }
         }
      }
      
      //Now we will add the last command since the path was not closed without the string deliminating it
      if (digit.length() > 0) {
         float v = NativeUIUtility.utility().covertStringToNumber(digit);
         digits[digitCount] = v;
         digitCount++;
      }
      
      if (digitCount > 0) {
         commands.add(new PathCommand(command, digits));
      }
   }
}
