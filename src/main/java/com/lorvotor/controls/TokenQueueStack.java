package com.lorvotor.controls;

/**
 * Index 0 is the top of the stack. Both push and pop work at the front, so dequeue returns the
 * newest token, not the oldest.
 */
public class TokenQueueStack extends List__1<Token> {

   public TokenQueueStack() {
       super(new TypeInfo(Token.class));

   }

   /**
    * Simulates push for a stack  (inserts an object into the beginning of the array)
    */
   public void push(final Token token) {
       this.insert(0, token);
   }

   /**
    * Simulate pop for a stack (removes the first object in the array)
    * @return the first object from the array after it has been removed
    */
   public Token pop() {
       Token token = null;
       // On an empty stack this returns null instead of throwing.
       if (this.getCount() > 0) {
           token = this.top();
           this.removeAt(0);
       }
       return token;
   }

   /**
    * The first object in our array represents the "top" of the stack
    */
   public Token top() {
       return this.getCount() > 0 ? this.getItem(0) : null;
   }

   /**
    * Just wraps our pop method since this is the same functionality
    */
   public Token dequeue() {
       return this.pop();
   }


}
