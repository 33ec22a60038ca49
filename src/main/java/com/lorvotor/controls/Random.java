package com.lorvotor.controls;

class Random
{
    public Random()
    {
    }

    public double nextDouble()
    {
        return Math.random();
    }

    public int next(int max)
    {
        // Result lies in 0 to max-1; e.g. max 10 scales to [0, 10) and truncates to 0 through 9.
        double rand = nextDouble() * max;
        return (int)rand;
    }
    
    public int next(int min, int max)
    {
        double rand = nextDouble() * (max - min);
        return (int)rand + min;
    }
}
