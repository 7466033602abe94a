/*
 * Empty abstract class: it cannot be instantiated and declares no members.
 */
package com.lanmezo.gpslocation.datasource;

public abstract class GpsDatasourceBase {
}
