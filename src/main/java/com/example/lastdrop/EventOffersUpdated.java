/*
 * Carries no data; receiving one makes BarManAdmin reload its offer and show a notice.
 */
package com.example.lastdrop;

public class EventOffersUpdated {
}
