/*
 * Logger prints a category when its current level's ordinal is at least that category's ordinal.
 */
package com.eltenix.core.utils.log;

public enum LogLevel {
	No,
	Verbose,
	Debug,
	Info,
	Warn,
	Error,
	Assert
}
