package com.lorvotor.reportplus.MuPdfUtils;

/**
 * Classifies what has been hit by PassClick
 */
enum Hit { Nothing, Widget, Annotation }
