package com.mimero.plaster.annotations.args;

/** The settings a converter reads from a field's form annotation. */
public class Args {
}
