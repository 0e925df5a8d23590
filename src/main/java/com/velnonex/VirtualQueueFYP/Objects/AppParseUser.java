package com.velnonex.VirtualQueueFYP.Objects;

import android.util.Log;

import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@ParseClassName("_User")
public class AppParseUser extends ParseUser {

  AppParseUser user;
  
  public static AppParseUser currentUser() {
    // Cast is valid only if AppParseUser is the registered subclass for _User; returns null when
    // no one is logged in.
    return (AppParseUser) ParseUser.getCurrentUser();
  }

  
 
  // Joins a queue and returns true if it was successful
  public Boolean joinQueue(String queueId) {
	JSONObject obj = new JSONObject();
	Boolean joined = false;
	try {
		//setup user
		ParseObject point = ParseObject.createWithoutData("Queue", queueId);
		// Hand-built pointer to this user, so the queue's UsersInQueue list holds user references.
		obj.put("__type", "Pointer");
		obj.put("className", "_User");
		obj.put("objectId", this.getObjectId());
		point.add("UsersInQueue", obj);	
		//save user to queue
		try {
			point.save();
			// Set only after the queue save succeeds, so the user is never marked in a queue that
			// lacks them.
			this.put("InQueue", ParseObject.createWithoutData("Queue", queueId));
			this.saveInBackground();
			joined = true;
		} catch (ParseException e) {
			Log.i("QueueFYP", "Error joining queue");
		}		
		
	} catch (JSONException e) {
		Log.i("QueueFYP", "Error with JSON");
	} 
	
	return joined;
 }
  
  //leave queue function
  public Boolean leaveQueue() {
	//	arraylist to hold user
	List<Object> currentUser = new ArrayList<Object>();
	Boolean left = false;
	//	return pointer to queue in InQueue
	ParseObject InQueue = (ParseObject) this.get("InQueue");
	//check user is logged in and is in a queue
	if (this instanceof ParseUser && InQueue != null){
		//	add current user to array object
		currentUser.add(this);
		//	log if user being removed
		Log.i("FYPQueue", "Remove User (" + currentUser.get(0).toString() + ")");
		//	remove user from queue
		InQueue.removeAll("UsersInQueue", currentUser);
		//	save if okay
		try {
			// The queue is saved before InQueue is removed from the user, so a failed save leaves
			// both sides unchanged.
			InQueue.save();
			//	remove key InQueue
			this.remove("InQueue");
			this.saveInBackground();
			Log.i("FYPQueue", "Parse User Removed");
			left = true;
		} catch (ParseException e) {
			//	err if something has gone wrong
			Log.i("FYPQueue", "Error removing Parse user from queue");
		}	
	}	
	return left;
  }
  
 
// Create queue and upload to server
  public Queue createQueue(String name, String associatedHotspot, String message, Boolean active, Date startTime, Date endTime) {
	Queue manageQueue = new Queue();
	Log.d("QueueFYP", "Saving new queue by " + this.getUsername());

	ParseObject newQueue = new ParseObject("Queue");
	//queue details
	newQueue.put("CreatedBy", ParseObject.createWithoutData("_User",this.getObjectId())); 	
	newQueue.put("QueueName", name);
	newQueue.put("AssociatedHotspot", associatedHotspot);
	newQueue.put("Message", message);	
	newQueue.put("Active", active);
	newQueue.put("UsersInQueue", new ArrayList<String>());
	newQueue.put("StartTime", startTime);
	newQueue.put("EndTime", endTime);
	try {
		newQueue.save();
		//get queue objectId
		String objId = newQueue.getObjectId();
		//add OwnedQueue key
		this.put("OwnedQueue", ParseObject.createWithoutData("Queue",objId));
		// Blocking save; if it fails the queue is already stored but the user has no OwnedQueue
		// key.
		this.save();
		Log.d("QueueFYP", "QueueID" + objId);
		manageQueue = new Queue(objId,name,associatedHotspot,message,active,startTime,endTime, this.getObjectId());
		//set app data
		Log.i("QueueFYP", "New " +manageQueue.toString());
		
	} catch (ParseException e) {
		Log.i("QueueFYP", "Error creating queue");
		// On failure the caller gets a blank queue whose id is null.
		manageQueue.setQueueId(null);
	}
	//return queue, with a null id on failure

	return manageQueue;}
  
  
}
