// Stand-in for Create's SchematicannonMenu: the cannon the screen shows.
package com.simibubi.create.content.schematics.cannon;

public class SchematicannonMenu {
    public final SchematicannonBlockEntity contentHolder;

    public SchematicannonMenu(SchematicannonBlockEntity contentHolder) {
        this.contentHolder = contentHolder;
    }
}
