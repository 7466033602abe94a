/*
 * Empty abstract base class with no members and no behavior.
 */
package com.lanmezo.universal.scenario.steps;

public abstract class StepBase {
}
