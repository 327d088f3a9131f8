package com.tormetia.dota2.shopkeeper.quiz.model;

/**
 * One row of the stats screen: a label and its value, both ready to show.
 */
public class StatsItem {

  private String label;
  private String value;

  public StatsItem(String label, String value) {
    this.label = label;
    this.value = value;
  }

  public String getLabel() {
    return label;
  }

  public String getValue() {
    return value;
  }
}
