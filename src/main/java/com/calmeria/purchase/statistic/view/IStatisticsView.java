/*
 * Empty common supertype that every statistics view interface shown here extends.
 */
package com.calmeria.purchase.statistic.view;

public interface IStatisticsView
{
    
}
