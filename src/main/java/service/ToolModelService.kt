package service

/** The tool model web service that ToolModelController is built with. */
interface ToolModelService
