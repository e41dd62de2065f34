package com.evralix.sharearn.ggk;

/**
 * Posted on the event bus after the cash or gold balance changed, so screens showing them refresh.
 */
public class CashAndGoldEvent {
}
