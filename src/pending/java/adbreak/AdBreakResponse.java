/*
 * Mutable result of an ad break request holding a success flag, a message and a list of
 * AdRepository items, all set through setters. Before any setter runs, items and message are null
 * and success is false.
 */
package adbreak;

import java.util.List;

public class AdBreakResponse {

  private List<AdRepository> items;
  private String message;
  private boolean success;


  public List<AdRepository> getItems() {
    return items;
  }

  public String getMessage() {
    return message;
  }

  public boolean isSuccess() {
    return success;
  }

  public void setItems(List<AdRepository> items) {
    this.items = items;
  }

  public void setSuccess(boolean success) {
    this.success = success;
  }

  public void setMessage(String message) {
    this.message = message;
  }
}
