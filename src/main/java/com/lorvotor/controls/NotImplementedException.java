package com.lorvotor.controls;

// Thrown when a member is accessed that has no implementation.
public class NotImplementedException extends RuntimeException
{

}
