/*
 * Models one server-side Queue record and the people waiting in it, keeping local copies of its
 * fields and writing changes back through data-less pointers made with createWithoutData, mostly
 * with blocking saves. Waiting entries are kept twice: the raw list as read from the server, where
 * each entry is a user object or a map with a manualUser name, and a list of display names derived
 * from it. getUsersInQueueFromDB refreshes both lists. nextUser and removeUser pick entries from
 * the raw list as it was last loaded, so that list must be set, by the full constructor or a
 * refresh, before they are called.
 */
package com.velnonex.VirtualQueueFYP.Objects;

import android.util.Log;

import com.google.gson.Gson;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Queue {
	
  /**
   * Set to null by disbandQueue, and by AppParseUser.createQueue when creation fails.
   */
  private String QueueId;
  private String Name;
  private String HotspotName;
  private String Message;
  private boolean Active;
  /**
   * Display names built by setUsersInQueue or setJsonUsersInQueue; both constructors leave it null
   * until one of those runs.
   */
  private ArrayList<String> UsersInQueue;
  private String Type;
  /**
   * Raw entries of the server's UsersInQueue array; the removal methods index into this list, not
   * into the name list.
   */
  private List<Object> UserObjectsInQueue;
  private Date StartTime;
  private Date EndTime;
  private String CreatedBy;
  private int QueueLenght = 0; //lenght of queue
  
  
//Constructors**

	// Blank Constructor
	public Queue() {};
	//standard constructor
	public Queue(String queueId, String name, String associatedHotspot, String message, Boolean active, Date startTime, Date endTime, String createdId) {

		 	setQueueId(queueId);
		    setName(name);
		    setHotspotName(associatedHotspot);
		    setMessage(message);
		    setActive(active);
		    // An empty raw list lets nextUser and removeUser report an empty queue instead of
		    // failing on null.
		    setUserObjectsInQueue(new ArrayList<Object>());
		    setStartTime(startTime);
		    setEndTime(endTime);
		    setCreatedBy(createdId);
	  }
	
//	functions**************
	public Boolean disbandQueue(){
		Boolean disbanded = false;
		//grabs queue
	    ParseQuery<ParseObject> query = ParseQuery.getQuery("Queue");
	    // A queue with no matching objectId makes getFirst throw, which ends in the catch with
	    // false returned.
	    query.whereEqualTo("objectId", this.getQueueId());
	    try {
	    	ParseObject object = query.getFirst();
	    	//mark the queue inactive and remove the owner's OwnedQueue key
	    	object.put("Active", false);
	    	//remove 'owned queue' key
	    	AppParseUser.currentUser().remove("OwnedQueue");
	    	// The queue is saved before the owner, so if the owner's save fails the queue is
	    	// already inactive while false is still returned.
	    	object.save();
	    	AppParseUser.currentUser().save();
	    	Log.i("FYPManageQueue", "User left");
	    	disbanded = true;
	    } catch (ParseException e1) {
	    	Log.i("FYPManageQueue", "Error leaving");
	    }
	    // The id is cleared whether or not the saves succeeded.
	    this.setQueueId(null);
	    return disbanded;
	}
  
  public ArrayList<String> getUsersInQueueFromDB(){
	  
	  ParseQuery<ParseObject> usersQuery = ParseQuery.getQuery("Queue");
	  	// Including the array makes user pointers come back as full user objects, so
	  	// setUsersInQueue can read their username.
	  	usersQuery.include("UsersInQueue");
	  	Log.i("QueueFYP", usersQuery.toString());

	  try {
		// If this get fails, the raw list keeps its previous contents and the name list is rebuilt
		// from those.
		ParseObject queueObject = usersQuery.get(QueueId);
		setUserObjectsInQueue((List<Object>) queueObject.get("UsersInQueue"));
		Log.i("QueueFYP",  "List: "+ queueObject.get("UsersInQueue").toString());

	} catch (ParseException e) {
		Log.i("QueueFYP", "Error getting users in queue");
	} 
	
	  setUsersInQueue(getUserObjectsInQueue());
	
	  
	// The cast holds because setUsersInQueue always stores an ArrayList.
	return (ArrayList<String>) getUsersInQueue();}
  
  public Boolean addManualUser(String username) {
		String queueId = this.getQueueId();
		JSONObject obj = new JSONObject();
		Boolean joined = false;
		try {
			//generate random number attached to user id
			Random r = new Random();
			// A value from 0 to 999, so two manual entries named "Sam" get different genId values
			// unless both draws match.
			int randomInt = r.nextInt(1000);
			//create point object
			ParseObject point = ParseObject.createWithoutData("Queue", queueId);
			obj.put("manualUser", username);	
			obj.put("genId", randomInt);
			Log.i("QueueFYP", "Added manually" + obj.toString());
			//add user
			point.add("UsersInQueue", obj);		
			//save
			try {
				// add on a data-less pointer sends only an append to the array, so entries already
				// on the server are kept.
				point.save();
				joined = true;
			} catch (ParseException e) {
				Log.i("QueueFYP", "Error adding user to queue");
			}		
			
		} catch (JSONException e) {
			Log.i("QueueFYP", "Error with JSON");
		} 
		
		return joined;
	 }
  
  public Boolean updateQueue(){
		JSONObject obj = new JSONObject();
		Boolean joined = false;
		try {
			//set queue details
			ParseObject point = ParseObject.createWithoutData("Queue", this.getQueueId());
			point.put("QueueName", this.getName());
			point.put("Message", this.getMessage());
			point.put("AssociatedHotspot", this.getHotspotName());
			Log.i("QueueFYP", "Added manually" + obj.toString());
			// The save is not awaited, so true only means it was started; a later server failure
			// is not reported here.
			point.saveInBackground();	
			joined = true;
		} catch (Exception e) {
			} 
		return joined;
	}
  
  public Boolean nextUser() {
		String queueId = this.getQueueId();
		
		List<Object> currentUser = new ArrayList<Object>();
		Boolean removed = false;
		// With an empty raw list nothing is sent and false is returned.
		if (!this.getUserObjectsInQueue().isEmpty() )
		{
			ParseObject removeUser = ParseObject.createWithoutData("Queue", queueId);
			
			Gson gson = new Gson();
			
			//	add current user to array object
			Object user = UserObjectsInQueue.subList(0, 1).get(0);
			// Logged-in users are held as user objects; anything else is treated as a manual
			// entry.
			if (user instanceof ParseUser){
				
				  ParseObject User = ParseObject.createWithoutData("_User", ((ParseUser) user).getObjectId());
					try {
						// A failed fetch is only printed; the InQueue key is still removed and
						// saved below.
						User.fetchIfNeeded();
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
				  
				  //remove InQueueKey
				  User.remove("InQueue");
				  
				  currentUser.add(user);
				  //log action
					Log.i("FYPQueue", "Remove User");
					Log.i("FYPQueue", currentUser.get(0).toString());
					//remove from queue
				  	removeUser.removeAll("UsersInQueue", currentUser);
		   
				  try {
					 
					  // The queue is saved first, so if the user save then fails, the entry is
					  // already gone but false is returned and the user keeps InQueue.
					  removeUser.save();
					  User.save();
					  removed = true;
						
						Log.i("FYPQueue", "Parse User Removed");
					} catch (ParseException e) {
						
						Log.i("FYPQueue", "Error removing Parse user from queue");
						return false;
					}
			}else{
				//log action
				Log.i("FYPQueue", "Remove Manual User");
				// Two candidate forms go into the removal list: the JSON text of the one-element
				// sublist, and below, the entry rebuilt as a JSONObject in the shape addManualUser
				// stored.
				currentUser.add(gson.toJson(UserObjectsInQueue.subList(0, 1)));
				 String data = gson.toJson(this.getUserObjectsInQueue().subList(0, 1).get(0));
			     try {
						JSONObject jsonobj = new JSONObject(data);
						currentUser.add(jsonobj);
					 } catch (JSONException e1) {
						e1.printStackTrace();
					 }
				//	  log action
					  Log.i("FYPQueue", currentUser.get(0).toString());
					  removeUser.removeAll("UsersInQueue", currentUser);
			   
					  try {
						  removeUser.save();
		
							Log.i("FYPQueue", "User Removed");
							removed = true;
						} catch (ParseException e) {
							//err if something has gone wrong
							Log.i("FYPQueue", "Error removing user from queue");
							return false;
						}	
				}
			} else {	
				Log.i("FYPQueue", "No User to Remove");
				removed = false;
			}	
	
		return removed;
	  }
  
  public Boolean removeUser(int position) {
		String queueId = this.getQueueId();
		//	arraylist to hold user
		List<Object> currentUser = new ArrayList<Object>();
		Boolean removed = false;
		if (!this.getUserObjectsInQueue().isEmpty() ){
			ParseObject removeUser = ParseObject.createWithoutData("Queue", queueId);
			Gson gson = new Gson();
			
			
			// position must lie between 0 and the raw list's size minus one, or subList throws
			// IndexOutOfBoundsException; unlike nextUser, a removed user's InQueue key is left in
			// place.
			Object user = UserObjectsInQueue.subList(position, position + 1).get(0);
			if (user instanceof ParseUser){

				//	add current user to array object
				currentUser.add(user);
				//	log action
				Log.i("FYPQueue", "Remove User (" + currentUser.get(0).toString() + ")");
				
				//	remove from queue
					removeUser.removeAll("UsersInQueue", currentUser);
					//	save if okay
					try {
						removeUser.save();
						//	log success
						Log.i("FYPQueue", "Parse User Removed");
						removed = true;
					} catch (ParseException e) {
						//	err if something has gone wrong
						Log.i("FYPQueue", "Error removing Parse user from queue");
						return false;
					}	
			}else{
				//	add current user to array object
				 String data = gson.toJson(this.getUserObjectsInQueue().subList(position, position + 1).get(0));
			     try {
						JSONObject jsonobj = new JSONObject(data);
						currentUser.add(jsonobj);
					 } catch (JSONException e1) {
						e1.printStackTrace();
					 }
				//	  log action
					  Log.i("FYPQueue", "Remove Manual User (" + currentUser.get(0).toString() + ")");
					  removeUser.removeAll("UsersInQueue", currentUser);
			   
					  try {
						  removeUser.save();
						  //	log success
						    Log.i("FYPQueue", "User Removed");
							removed = true;
						} catch (ParseException e) {
							//err if something has gone wrong
							Log.i("FYPQueue", "Error removing user from queue");
							return false;
						}	
				}
			} else {	
				Log.i("FYPQueue", "No User to Remove");
				removed = false;
			}
			
		return removed;
	}
  
//GETTERS SETTER TOSTRING******************
	//queue id
	public String getQueueId() {return QueueId;}
  	public void setQueueId(String queueId) {QueueId = queueId;}
  	
  	//name
  	public String getName() {return Name;}
  	public void setName(String name) {Name = name;}
  	
  	//linked hotspot
  	public String getHotspotName() {return HotspotName;}
  	public void setHotspotName(String hotspotName) {HotspotName = hotspotName;}
  	
  	//queue message
  	public String getMessage() {return Message;}
  	public void setMessage(String message) {Message = message;}
  	
  	//queue is currently active/in time window
  	public boolean isActive() {return Active;}
  	
  	public void setUsersInQueue(List<Object> usersObjectsInQueue) {
  		
  		ArrayList<String> users = new ArrayList<String>();

  		// Each entry is first read as a user object; a failed cast falls back to a map's
  		// manualUser value, and entries fitting neither are printed and skipped, so the name list
  		// can be shorter than the raw list.
  		for ( Object userObject : usersObjectsInQueue ){
  			try{
  				users.add((String) ((ParseObject) userObject).get("username"));
  				}catch (Exception e){ 	
  					try {
  		  				users.add(((HashMap<String,Object>) userObject).get("manualUser").toString());
  					} catch (Exception e1) {
  						e1.printStackTrace();
  					}
  				}
  		}
  		Log.i("QueueFYP","Users in queue retrieved");
  		this.UsersInQueue = users;
  		}
  	
  	public void setJsonUsersInQueue(JSONArray usersJsonObjectsInQueue) {
  		ArrayList<String> users = new ArrayList<String>();
  		
  		// isNull(0) is true for an empty array, which leaves the name list empty.
  		if (!usersJsonObjectsInQueue.isNull(0)){
  		int len = usersJsonObjectsInQueue.length();
  			for (int i=0; i<len; i++){ 
  				try {
  					// manualUser is tried before username; an entry with neither is printed and
  					// left out.
  					users.add(usersJsonObjectsInQueue.getJSONObject(i).get("manualUser").toString());
  				} catch (Exception e) {
  					try {
						users.add(usersJsonObjectsInQueue.getJSONObject(i).get("username").toString());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
  				}
  			}	
  		}
  		Log.i("QueueFYP","Users in queue retrieved");
  		this.UsersInQueue = users;
  		}
  	
  	public List<String> getUsersInQueue() {return this.UsersInQueue;}
  	//raw user objects in queue
  	public void setUserObjectsInQueue(List<Object> userObjectsInQueue) {this.UserObjectsInQueue = userObjectsInQueue;}
  	
  	public List<Object> getUserObjectsInQueue() {return this.UserObjectsInQueue;}
  	//queue active status
  	public void setActive(boolean active) {this.Active = active;}

  	//queue start time
  	public Date getStartTime() {return StartTime;}
	public void setStartTime(Date startTime) {this.StartTime = startTime;}
	
	//queue end time
  	public Date getEndTime() {return EndTime;}
	public void setEndTime(Date endTime) {this.EndTime = endTime;}
	
	//queue created by user
  	public String getCreatedBy() {return CreatedBy;}
	public void setCreatedBy(String CreatedBy) {this.CreatedBy = CreatedBy;}
	
	//queue type
  	public String getType() {return Type;}
	public void setType(String type) {Type = type;}
	
	//queue length
	public int getQueueLenght() {return QueueLenght;}
	public void setQueueLenght(int lenght) {QueueLenght = lenght;}
  	
	@Override
	public String toString(){
		
		// UsersInQueue, Type and the length are not part of this text.
		return "Queue [QueueId=" + QueueId + ", Name=" + Name + ", HotspotName=" + HotspotName + ", Message=" + Message +", Active=" + Active + 
				", startTime=" + StartTime + ", endTime=" + EndTime + ", CreatedBy=" + CreatedBy + "]";


	}

}
