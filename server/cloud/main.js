// Cloud functions the app calls (ParseCloud.callFunctionInBackground).

// QueuePush {QueueId, PusherId}: tells every device on the queue's channel that the queue changed.
Parse.Cloud.define('QueuePush', async request => {
  const { QueueId, PusherId } = request.params;
  await Parse.Push.send(
    {
      channels: ['ch' + QueueId],
      data: { action: 'com.velnonex.VirtualQueueFYP.QueuePush', pusherId: PusherId, queueId: QueueId },
    },
    { useMasterKey: true }
  );
  return 'sent';
});

// CloseQueues {UserId}: marks every queue that user created as inactive.
Parse.Cloud.define('CloseQueues', async request => {
  const creator = Parse.User.createWithoutData(request.params.UserId);
  const queues = await new Parse.Query('Queue').equalTo('CreatedBy', creator).find({ useMasterKey: true });
  queues.forEach(queue => queue.set('Active', false));
  await Parse.Object.saveAll(queues, { useMasterKey: true });
  return queues.length;
});
