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
        // Result lies in 0 to max-1; e.g. max 10 scales to [0, 9) and rounds to 0 through 9.
        double rand = nextDouble() * (max - 1);
        return (int)Math.round(rand);
    }
    
    public int next(int min, int max)
    {
        double rand = nextDouble() * (max - min - 1);
        return (int)Math.round(rand) + min;
    }
}
